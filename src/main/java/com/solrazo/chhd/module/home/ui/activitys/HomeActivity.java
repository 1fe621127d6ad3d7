/*
 * Runs the main four-tab screen: a FragmentTabHost whose tab contents come from fragment classes
 * resolved through ARouter, driven by four bottom nav LinearLayouts. The fields currentTab and lls
 * are shared by onClick and selectNav. Tapping a tab that is not active switches to it. Tapping
 * the active tab tells that tab's fragment to close all its child fragments. The first onResume
 * picks the starting tab from the intent's "TAG" extra. A local broadcast receiver sends the user
 * to the login route and finishes this screen; it is unregistered in onDestroy.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.support.permission.MPermission;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.activitys.BaseActivity;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.app.fragments.BaseFragment;
import com.p.lib.mvp.presenter.BasePresenter;
import com.p.lib.util.AppInfoUtils;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.home.R;

@Route(path = "/home/activity/HomeActivity")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab indices: they must match the order of the fragments array, of lls, and of the tab tags
     * "0" to "3" that getFragment looks up.
     */
    private static final int FRAGMENT_ROOM = 0;
    private static final int FRAGMENT_VISIT = 1;
    private static final int FRAGMENT_DRUGSTORE = 2;
    private static final int FRAGMENT_MY = 3;
    public static final String SETTINGS_ACTION = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;


    private FragmentTabHost tabHost;
    /**
     * Kept equal to the tab host's current tab by selectNav, and compared in onClick to decide
     * between switching tabs and resetting the active one.
     */
    private int currentTab = FRAGMENT_ROOM;
    private LinearLayout ll_nav_room, ll_nav_visit, ll_nav_drugstore, ll_nav_own;
    private LinearLayout[] lls;
    private BaseFragment roomFragment, visitFragment, drugstoreFragment, ownFragment;
    /**
     * Stays true until the first onResume schedules the initial tab selection, so later resumes
     * keep whatever tab the user chose.
     */
    public boolean isFirst = true;
    private Class[] fragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestBasicPermission();

        if (!AppInfoUtils.isNotificationEnabled(this)) {
            ToastUtil.showShort(this, "请打开通知权限");
            goToSet();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        super.initView();
        tabHost = findViewById(R.id.tabHost);
        ll_nav_room = findViewById(R.id.ll_nav_room);
        ll_nav_visit = findViewById(R.id.ll_nav_visit);
        ll_nav_drugstore = findViewById(R.id.ll_nav_drugstore);
        ll_nav_own = findViewById(R.id.ll_nav_own);

        // The order follows the FRAGMENT_* constants, so lls[position] in selectNav highlights the
        // item for that tab.
        lls = new LinearLayout[]{ll_nav_room, ll_nav_visit, ll_nav_drugstore, ll_nav_own};

        // These instances are only used for their classes; FragmentTabHost.addTab builds its own
        // fragment from each class.
        roomFragment = (BaseFragment) ARouter.getInstance().build("/home/fragment/RoomFragment").navigation();
        visitFragment = (BaseFragment) ARouter.getInstance().build("/home/fragment/VisitFragment").navigation();
        drugstoreFragment = (BaseFragment) ARouter.getInstance().build("/home/fragment/DrugstoreFragment").navigation();
        ownFragment = (BaseFragment) ARouter.getInstance().build("/home/fragment/OwnFragment").navigation();

        fragments = new Class[]{roomFragment.getClass(), visitFragment.getClass(),
                drugstoreFragment.getClass(), ownFragment.getClass()};

        // setup has to run before any addTab; R.id.fl is the container that holds the active tab's
        // fragment.
        tabHost.setup(mContext, getSupportFragmentManager(), R.id.fl);
        for (int i = 0; i < fragments.length; i++) {
            // The index string is both the tab tag and the tag FragmentTabHost gives the fragment
            // it adds, which lets getFragment find it with String.valueOf(i).
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i));
            // BaseCloseFragment names its children's back stack after this argument.
            Bundle args = new Bundle();
            args.putString("TAG", String.valueOf(i));
            tabHost.addTab(tabSpec, fragments[i], args);
        }
        // Listens for the "base_action_login_expires_hint" local broadcast; the matching
        // unregister is in onDestroy.
        BaseApplication.getLocalBroadcastManager().registerReceiver(receiver, new IntentFilter("base_action_login_expires_hint"));
    }


    /**
     * The code given to MPermission so its results can be matched when they come back through
     * onRequestPermissionsResult.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;

    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    /**
     * This instance field is set before onCreate runs, so requestBasicPermission sees it filled
     * even though it is declared below that method.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's permission result to MPermission together with the request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void setListener() {
        super.setListener();
        ll_nav_room.setOnClickListener(this);
        ll_nav_visit.setOnClickListener(this);
        ll_nav_drugstore.setOnClickListener(this);
        ll_nav_own.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_nav_room) {
            if (currentTab != FRAGMENT_ROOM) {
                selectNav(FRAGMENT_ROOM);
            } else {
                // tabHost.getCurrentTab() equals currentTab here, because selectNav sets both. The
                // active tab's fragment must be a BaseCloseFragment or this cast fails.
                BaseCloseFragment bcf = (BaseCloseFragment) getFragment(tabHost.getCurrentTab());
                bcf.closeAllFragment();
            }

        } else if (id == R.id.ll_nav_visit) {
            if (currentTab != FRAGMENT_VISIT) {
                selectNav(FRAGMENT_VISIT);
            } else {
                BaseCloseFragment bcf = (BaseCloseFragment) getFragment(tabHost.getCurrentTab());
                bcf.closeAllFragment();
            }

        } else if (id == R.id.ll_nav_drugstore) {
            if (currentTab != FRAGMENT_DRUGSTORE) {
                selectNav(FRAGMENT_DRUGSTORE);
            } else {
                BaseCloseFragment bcf = (BaseCloseFragment) getFragment(tabHost.getCurrentTab());
                bcf.closeAllFragment();
            }

        } else if (id == R.id.ll_nav_own) {
            if (currentTab != FRAGMENT_MY) {
                selectNav(FRAGMENT_MY);
            } else {
                BaseCloseFragment bcf = (BaseCloseFragment) getFragment(tabHost.getCurrentTab());
                bcf.closeAllFragment();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // The selection is posted 10 ms later instead of run inline. For example, an extra TAG
            // of 2 selects the drugstore tab, and with no extras the room tab is shown.
            ll_nav_room.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        selectNav(bundle.getInt("TAG", FRAGMENT_ROOM));
                    } else {
                        selectNav(FRAGMENT_ROOM);
                    }
                }
            }, 10);
            isFirst = false;
        }
    }

    /**
     * Updates currentTab, switches the tab host, clears every nav item, then marks one as
     * selected. position must be in 0..3 because it indexes lls.
     */
    private void selectNav(int position) {
        currentTab = position;
        tabHost.setCurrentTab(position);
        for (LinearLayout item : lls) {
            item.setSelected(false);
        }
        lls[position].setSelected(true);
    }

    /**
     * FragmentManager.findFragmentByTag returns null when no fragment with that tag has been
     * added, for example for a tab that was never shown.
     */
    public BaseFragment getFragment(int i) {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
    }


    /**
     * On the login-expired broadcast it hides any loading indicator and routes to the login
     * screen. This screen is finished only in onArrival, once that navigation succeeds.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoading();
            String path = "/user/activity/LoginActivity";
            ARouter.getInstance().build(path).navigation(mContext, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }
    };

    @Override
    public void finish() {
        // The tabs are cleared before the activity finishes.
        tabHost.clearAllTabs();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        BaseApplication.getLocalBroadcastManager().unregisterReceiver(receiver);
    }

    //跳转到设置界面
    private void goToSet() {
        //根据版本不同请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            // The "package" URI carries this app's package name, which makes the
            // application-details settings page open for this app.
            Intent intent = new Intent().setAction(SETTINGS_ACTION).
                    setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext()
                    .getPackageName(), null));
            startActivity(intent);
        }
    }
}
