/*
 * Base activity for one-to-one chat screens. A subclass supplies the layout, the toolbar setup and
 * the chat fragment. onCreate runs these in order: set the layout, run initToolBar, read the
 * "account" extra into sessionId, then place the fragment in the container id that the fragment
 * itself reports. The base class also implements BaseView with a loading dialog that counts nested
 * show and dismiss calls.
 */
package com.solrazo.chhd.module.home.ui.activitys.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.p.lib.mvp.presenter.BaseView;
import com.p.lib.widget.dialog.ProgressDialog;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.ui.fragments.MessageP2PFragment;

/**
 * 聊天界面基类：布局由 getContentViewId() 提供，会话 fragment() 放进它指定的容器
 */
public abstract class P2PBaseActivity extends AppCompatActivity implements BaseView {

    protected String sessionId;

    private ProgressDialog progressDialog;
    /**
     * The number of showLoading calls not yet matched by dismissLoading. The dialog is open while
     * this is above zero.
     */
    private int loadingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");

        // The fragment must already carry a container id (through setContainerId) that points into
        // the layout set above. commitAllowingStateLoss does not throw if the activity state has
        // already been saved.
        MessageP2PFragment fragment = fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
    }

    protected abstract MessageP2PFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    /**
     * 是否使用距离传感器（听筒播放语音）；聊天界面只收发文字消息，基类不读取此值
     */
    protected abstract boolean enableSensor();

    public View findView(int resId) {
        return findViewById(resId);
    }

    public void setSubTitle(String subTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // Only the first of several overlapping calls creates and shows the dialog. Two requests
        // make the count 2, the first dismiss brings it to 1 with the dialog still open, and the
        // second closes it.
        if (loadingCount++ == 0) {
            progressDialog = new ProgressDialog(this);
            progressDialog.show(R.string.loading);
        }
    }

    @Override
    public void dismissLoading() {
        // A dismiss call with nothing pending is ignored, so the count never goes negative.
        if (loadingCount > 0 && --loadingCount == 0 && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void showNoData() {
    }
}
