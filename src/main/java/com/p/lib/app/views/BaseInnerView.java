/*
 * Base custom view that acts as an MVP view without a hosting fragment. It holds a presenter set
 * by subclasses, detaches it on close, and reports loading state by sending local broadcasts
 * rather than calling an activity.
 */
package com.p.lib.app.views;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.p.lib.app.BaseApplication;
import com.p.lib.mvp.presenter.BasePresenter;
import com.p.lib.mvp.presenter.BaseView;
import com.p.lib.widget.scroller.ScrollLinearLayout;

public class BaseInnerView<T extends BasePresenter> extends ScrollLinearLayout implements BaseView {
    private boolean isOpened;
    /**
     * Field initializers run after the super constructor, so getContext already returns the passed
     * context.
     */
    protected Context mContext = getContext();
    protected LayoutInflater inflater = LayoutInflater.from(getContext());
    protected T presenter;

    public BaseInnerView(Context context) {
        this(context, null);
    }

    public BaseInnerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * open function
     */
    public void open() {

    }

    /**
     * close and report it as handled
     */
    public boolean doClose() {
        // Always reports the close as handled, after close detaches the presenter.
        close();
        return true;
    }

    /**
     * close function
     */
    public void close() {
        // presenter must be assigned before close is called.
        presenter.detachView();
    }

    /**
     * open the login activity
     */
    public void openLoginActivity(){

    }

    @Override
    public void showLoading() {
        // Whichever component listens for this action shows the dialog; nothing happens if none is
        // registered.
        BaseApplication.getLocalBroadcastManager().sendBroadcast(new Intent("base_action_show_loading_dialog"));
    }

    @Override
    public void dismissLoading() {
        BaseApplication.getLocalBroadcastManager().sendBroadcast(new Intent("base_action_dismiss_loading_dialog"));
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError() {

    }
}
