/*
 * Lists the current user's past prescriptions page by page. initView builds the list and calls
 * initData, which restarts at page 1 and asks HistoryRecipePresenter for rows by the current
 * user's id. The presenter answers through showGetHistoryListSuccess, which appends the rows,
 * advances the page and ends any refresh or load-more. Pull-to-refresh reruns initData, and
 * load-more requests the next page for the same user.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p.lib.app.activitys.BaseToolbarActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.CaseHistoryAdapter;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;
import com.solrazo.chhd.module.home.mvp.model.HistoryRecipeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.HistoryRecipeContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.HistoryRecipePresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史处方
 */
public class HistoryRecipeActivity extends BaseToolbarActivity<HistoryRecipePresenter> implements View.OnClickListener, HistoryRecipeContract.HistoryRecipeView {

    private LinearLayout rl_title_left;
    private TextView tv_title;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CaseHistoryAdapter adapter;
    /**
     * Holds every page loaded since the last reset. It is the same list passed to the adapter
     * through setNewData.
     */
    private List<CaseHistoryBean> caseHistoryBeans = new ArrayList<>();
    /**
     * Advanced only when a page arrives, so load-more after a request that never succeeds asks for
     * the same page again.
     */
    private int page = 1;
    private int limit = 10;

    private View mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must exist before initView runs, because initView reads the back button and the title
        // from it.
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);

    }

    @Override
    protected HistoryRecipePresenter createPresenter() {
        return new HistoryRecipePresenter(new HistoryRecipeModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_recipe;
    }

    @Override
    protected void initView() {
        super.initView();

        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        tv_title = mTitleView.findViewById(R.id.tv_title);

        // The title is set in code because the title layout is shared by several screens.
        tv_title.setText("历史处方");

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new CaseHistoryAdapter(R.layout.item_case_history);
        recyclerView.setAdapter(adapter);
        // The inherited empty view is shown by the adapter while the list has no rows.
        adapter.setEmptyView(empty_view);
        empty_view.setFromType(7);

        initData();

    }


    /**
     * Restarts the list at page 1 with 10 rows per page. The list is cleared first, because
     * showGetHistoryListSuccess appends to it. HomeApplication.getCurrentUser() must return a user
     * here, since its id is read without a check.
     */
    private void initData() {

        caseHistoryBeans.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        limit = 10;

        presenter.getHistoryList(HomeApplication.getCurrentUser().getId(), page, limit);

    }


    @Override
    protected void setListener() {
        super.setListener();

        rl_title_left.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the page advanced by the last success: after the first 10 rows arrive,
                // page is 2. Like initData, it needs a current user.
                presenter.getHistoryList(HomeApplication.getCurrentUser().getId(), page, limit);
            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rl_title_left) {
            finish();
        }

    }

    @Override
    public void showGetHistoryListSuccess(List<CaseHistoryBean> list) {
        page++;

        this.caseHistoryBeans.addAll(list);
        adapter.setNewData(this.caseHistoryBeans);
        // The first load started from initView runs in neither state, so neither finish call
        // applies. A refresh also turns load-more back on.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableLoadMore(true);

        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true);
        }

        // With a limit of 10, 10 rows leave load-more on, while 4 rows mark the end of the list.
        if (list.size() < this.limit) {
            refreshLayout.setNoMoreData(true);
        }

    }
}
