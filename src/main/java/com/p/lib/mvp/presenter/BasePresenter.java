package com.p.lib.mvp.presenter;

/**
 * Holds a screen's model and view; the view is dropped when the screen goes away.
 */
public class BasePresenter<M, V extends BaseView> {
    protected M mModel;
    protected V mView;

    public BasePresenter(M model, V view) {
        mModel = model;
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
