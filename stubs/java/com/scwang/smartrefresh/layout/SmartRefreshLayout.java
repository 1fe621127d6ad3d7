// Stand-in for SmartRefreshLayout: pull down at the top to refresh, drag or scroll past the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean noMoreData;
    private View content;
    private final int touchSlop;
    private final float refreshDistance;
    private float downY;
    private float topY = -1;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Pull needed for a refresh, 60dp in pixels: density 3 gives 180px of finger travel, so
        // the content has moved 90px when it triggers.
        refreshDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                topY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (topY < 0 && y > downY && content != null && !content.canScrollVertically(-1)) {
                    topY = y;
                }
                if (topY >= 0 && content != null && state == RefreshState.None) {
                    // Only the content shifts, by half the finger travel; no header view is drawn
                    // as in the real SmartRefreshLayout.
                    content.setTranslationY(Math.max(0, y - topY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (topY >= 0 && y - topY >= refreshDistance) {
                    autoRefresh();
                } else if (downY - y > touchSlop && content != null && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                topY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                topY = -1;
                break;
        }
        // Events always go on to the children, so the list keeps getting them while pulled, unlike
        // the real layout, which takes over the drag.
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a refresh as if pulled down; false while busy or with no listener. */
    private boolean autoRefresh() {
        if (state != RefreshState.None || refreshListener == null) {
            return false;
        }
        state = RefreshState.Refreshing;
        refreshListener.onRefresh(this);
        return true;
    }

    private void startLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData || loadMoreListener == null) {
            return;
        }
        state = RefreshState.Loading;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends the refresh; a refreshed list starts again from its first page, so more data may follow. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Finishing takes effect at once with no animation or delay, and a call in another state
        // is ignored.
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
            noMoreData = false;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
