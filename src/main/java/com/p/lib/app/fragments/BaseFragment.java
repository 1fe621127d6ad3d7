/*
 * Base fragment that wraps each subclass layout in a shared shell with a status-bar strip above a
 * content frame. onCreateView inflates the shell once, adds the layout from getLayoutId into
 * fl_content, then calls initView and setListener. Status-bar helpers size the strip to the
 * measured status bar height. Loading, permission and activity-start calls are forwarded to the
 * host activity, which must be a BaseActivity for the casts to hold.
 */
package com.p.lib.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.heartware.sh.commonlib.R;
import com.p.lib.app.activitys.BaseActivity;
import com.p.lib.app.views.EmptyDefultLayout;
import com.p.lib.mvp.presenter.BaseView;
import com.p.lib.util.SoftInputUtils;

public abstract class BaseFragment extends Fragment implements BaseView {
    protected Context mContext;
    protected View rootView;
    protected FrameLayout fl_content;
    protected EmptyDefultLayout empty_view;
    private LinearLayout ll_status_bar;
    private int statusHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only on the first call; later calls, such as after the view is
        // destroyed and recreated, return the same cached rootView without running initView or
        // setListener again.
        if (null == rootView) {
            mContext = getActivity();
            rootView = inflater.inflate(R.layout.fragment_lib_base, container, false);
            ll_status_bar = rootView.findViewById(R.id.ll_status_bar);

            fl_content = rootView.findViewById(R.id.fl_content);
            empty_view = new EmptyDefultLayout(mContext);

            // Content is added before initView so subclasses can look up their views there.
            addContentView(getLayoutId());

            initView();
            setListener();
        }
        return rootView;
    }

    // 初始化
    protected void initView() {

    }

    /**
     * 添加监听
     */
    protected void setListener() {

    }

    /**
     * 显示
     */
    public void show() {

    }

    /**
     * 设置状态栏高度
     */
    public void setStatusHeight() {
        // Posted so the change runs after the strip is attached and has layout params to cast; the
        // strip's height is set to the cached status bar height.
        ll_status_bar.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();
                params.height = getStatusHeight();
                ll_status_bar.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        SoftInputUtils.closedSoftInput(getActivity());
    }

    //状态栏着色
    public void setStatusColor(int colorResId) {
        // getColor takes a color resource id, not a color value.
        ll_status_bar.setBackgroundColor(getResources().getColor(colorResId));
        ll_status_bar.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();
                params.height = getStatusHeight();
                ll_status_bar.setLayoutParams(params);
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        // Zero means not yet measured, so the height is looked up once and reused.
        if (statusHeight == 0) {
            statusHeight = ImmersionBar.getStatusBarHeight(getActivity());
        }
        return statusHeight;
    }

    /**
     * 添加内容
     */
    public void addContentView(int layoutResID) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(View.inflate(getActivity(), layoutResID, null), params);
    }

    /**
     * 添加内容
     */
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        fl_content.addView(view, params);
    }

    /**
     * Searches only inside fl_content, so views in the status-bar strip are not found here.
     */
    public <T extends View> T findViewById(int ResId) {
        return fl_content.findViewById(ResId);
    }

    /**
     * 布局文件ID
     */
    protected abstract int getLayoutId();

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        // Every activity start from a fragment gets the same enter and exit animations.
        getActivity().overridePendingTransition(R.anim.activity_down_up_in, R.anim.activity_fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        getActivity().overridePendingTransition(R.anim.activity_down_up_in, R.anim.activity_fade_out);
    }

    //检测权限
    public boolean checkPermission(String[] permissions) {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        return ((BaseActivity) (getActivity())).checkPermission(permissions);
    }

    //权限申请
    public void requestPermission(String[] permissions) {
        ((BaseActivity) (getActivity())).requestPermission(permissions);
    }

    @Override
    public void onDestroy() {
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((BaseActivity) getActivity()).dismissLoading();
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError() {

    }

}
