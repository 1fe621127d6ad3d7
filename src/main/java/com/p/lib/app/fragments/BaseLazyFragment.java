package com.p.lib.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.p.lib.mvp.presenter.BasePresenter;

/**
 * Calls show() each time the fragment becomes visible: resumed while its user-visible hint is set
 * (a tab host tab, the current pager page) or made the current pager page while resumed.
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;
    protected boolean isLazyLoaded = false;

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            lazyShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyShow();
        }
    }

    private void lazyShow() {
        isLazyLoaded = true;
        show();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }
}
