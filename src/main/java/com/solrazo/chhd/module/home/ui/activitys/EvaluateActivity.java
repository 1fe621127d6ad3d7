/*
 * Shows the current user's patient evaluations page by page, with pull-to-refresh and load-more.
 * initData clears the list, resets page to 1 and requests the first page, while load-more requests
 * the current page. showGetEvaluateListSuccess appends each page, advances page, ends whichever
 * refresh or load is running, and stops load-more once a page comes back short. The appeal button
 * in a row opens AppealActivity.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.EvaluateListAdapter;
import com.solrazo.chhd.module.home.entity.EvaluateBean;
import com.solrazo.chhd.module.home.mvp.model.EvaluateModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.EvaluateContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.EvaluatePresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询评价列表
 */
public class EvaluateActivity extends BaseToolbarActivity<EvaluatePresenter> implements View.OnClickListener, EvaluateContract.EvaluateView {

    private TextView tv_title;
    private LinearLayout rl_title_left;
    private View mTitleView;
    private RecyclerView recyclerView;
    private EvaluateListAdapter adapter;
    private RefreshLayout refreshLayout;

    /**
     * All rows loaded so far. Each page is appended here and the adapter is rebound to this list.
     */
    private List<EvaluateBean> beanList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only in showGetEvaluateListSuccess.
     */
    private int page = 1;
    /**
     * Page size sent with each request. A page shorter than this marks the last page.
     */
    private int limit = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected EvaluatePresenter createPresenter() {
        return new EvaluatePresenter(new EvaluateModel(), this);
    }

    @Override
    protected void initView() {
        super.initView();

        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("患者评价");

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new EvaluateListAdapter(R.layout.item_evaluate);
        recyclerView.setAdapter(adapter);

        adapter.setEmptyView(empty_view);
        // Empty view from the base class, shown while there are no evaluations.
        empty_view.setFromType(8);

        initData();
    }


    private void initData() {
        // The list is emptied and the adapter notified before page resets to 1, so a refresh
        // replaces the old rows instead of appending to them.
        beanList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        presenter.getData(HomeApplication.getCurrentUser().getId(), page, limit);
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_appeal) {
                    startActivity(new Intent(EvaluateActivity.this, AppealActivity.class));
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests page as it stands, which showGetEvaluateListSuccess has already moved
                // past the last loaded page.
                presenter.getData(HomeApplication.getCurrentUser().getId(), page, limit);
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
    public void showGetEvaluateListSuccess(List<EvaluateBean> list) {
        // Example with limit 10: the first load gets 10 rows and page goes from 1 to 2. A
        // load-more then gets 4 rows, page goes to 3, and since 4 < 10, no-more-data is set.
        page++;
        beanList.addAll(list);
        adapter.setNewData(beanList);
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            // A refresh turns load-more back on for the new first page.
            refreshLayout.setEnableLoadMore(true);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true);
        }

        if (list.size() < limit) {
            refreshLayout.setNoMoreData(true);
        }
    }
}
