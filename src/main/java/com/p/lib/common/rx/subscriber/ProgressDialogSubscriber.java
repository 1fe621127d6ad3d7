/*
 * Observer tied to a BaseView that brackets a request with the view's loading indicator, and on
 * failure runs the inherited error handling before asking the view to show its error state.
 */
package com.p.lib.common.rx.subscriber;

import android.content.Context;

import com.p.lib.common.rx.RxErrorHandler;
import com.p.lib.mvp.presenter.BaseView;

import io.reactivex.disposables.Disposable;

public abstract class ProgressDialogSubscriber<T> extends ErrorHandlerSubscriber<T> {

    private BaseView mView;
    private Context mContext;

    public ProgressDialogSubscriber(BaseView view) {
        // The view must be non-null here, because its context is read to build the error handler.
        super(new RxErrorHandler(view.getContext()));
        mView = view;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        super.onError(e);
        //错误页面显示
        if (mView != null) {
            mView.showError();
        }
    }

    /**
     * Defaults to false, so loading is neither shown nor dismissed unless a subclass overrides
     * this.
     */
    public boolean isShowDialog() {
        return false;
    }

    public void showProgressDialog() {

        if (mView != null) {
            if (isShowDialog()) {
                mView.showLoading();
            }
        }
    }

    public void dismissProgressDialog() {
        if (mView != null) {
            if (isShowDialog()) {
                mView.dismissLoading();
            }
        }
    }
}
