/*
 * Contract a presenter uses to switch its view between loading, error and no-data states, and to
 * get a Context.
 */
package com.p.lib.mvp.presenter;

import android.content.Context;

public interface BaseView {
    //显示加载
    void showLoading();

    //取消加载
    void dismissLoading();

    //显示出错视图
    void showError();

    //显示没有数据界面
    void showNoData();

    Context getContext();
}
