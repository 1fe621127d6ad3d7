package com.p.lib.app.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.p.lib.mvp.presenter.BasePresenter;

/**
 * Base for screens with the title bar: subclasses put their title view in with
 * getToolBarX().setCustomView(view); the status-bar spacer keeps the bar below the status bar.
 */
public abstract class BaseToolbarActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusHeight();
    }
}
