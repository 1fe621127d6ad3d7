/*
 * An abstract adapter for a flow layout that holds a list of items. Subclasses build a child view
 * and bind one item to it, and viewCreate binds the item at a given index. notifyData passes a
 * change signal to the single listener that has been registered.
 */
package com.solrazo.chhd.module.home.ui.view.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowAdapter<T> {
    private List<T> mData;

    public FlowAdapter(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        // A null list yields a new empty list, so changes made to that list are not kept.
        return mData == null ? new ArrayList<T>() : mData;
    }

    public abstract View createView(ViewGroup viewLayout);

    public abstract void convert(View view, T t);

    /**
     * view 创建成功会 回调该方法
     *
     * @param view
     * @param index
     */
    public void viewCreate(View view, int index) {
        // This reads mData directly, so it needs a non-null list and an index within range.
        convert(view, mData.get(index));
    }

    public void notifyData() {
        if (onDataChangeListener != null) {
            onDataChangeListener.onDataChange();
        }
    }

    private OnDataChangeListener onDataChangeListener;

    /**
     * Only one listener is kept; setting a new one replaces the previous one.
     */
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    public interface OnDataChangeListener {
        void onDataChange();
    }
}
