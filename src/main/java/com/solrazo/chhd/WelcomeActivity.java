/*
 * Shows a splash screen for one second and then opens either the login screen or the home screen
 * through ARouter. Home is chosen only when a current user and a cached account both exist. The
 * splash closes itself once the chosen screen has arrived.
 */
package com.solrazo.chhd;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.p.lib.app.activitys.BaseActivity;
import com.p.lib.im.session.DemoCache;
import com.p.lib.mvp.presenter.BasePresenter;

public class WelcomeActivity extends BaseActivity {

    private ImageView iv_welcome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_welcome;
    }

    @Override
    protected void initView() {
        super.initView();
        // The image view must be found before postDelayed, because its message queue runs the
        // delayed check on the UI thread after 1000 ms.
        iv_welcome = findViewById(R.id.iv_welcome);
        iv_welcome.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closed within the second (back pressed): open nothing.
                if (isFinishing()) {
                    return;
                }
                // Both checks must pass to reach home; a null current user or an empty cached
                // account each send the user to login.
                if (App.getCurrentUser() == null || TextUtils.isEmpty(DemoCache.getAccount())) {
                    String path = "/user/activity/LoginActivity";
                    // finish() runs only in onArrival, so the splash stays open if the route is
                    // never reached.
                    ARouter.getInstance().build(path).navigation(mContext, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
                } else {
                    String path = "/home/activity/HomeActivity";
                    ARouter.getInstance().build(path).navigation(mContext, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
                }
            }
        }, 1000);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, since this screen only waits and routes.
        return null;
    }
}
