/*
 * Shows the current user's drug orders as a paged vertical list with pull-to-refresh and
 * load-more. Both show() and pull-to-refresh go through initData, which restarts at page 1 and
 * asks the presenter for the first page. Load-more asks for whatever page the counter names next.
 * The presenter answers through showGetDrugOrderListSuccess, which appends the records, advances
 * the counter, closes whichever animation is running and switches off load-more once a short page
 * arrives. The page counter only moves in that callback, so a second request sent before the first
 * one is answered asks for the same page.
 */
package com.solrazo.chhd.module.home.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.entity.PageBean;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.DrugOrderAdapter;
import com.solrazo.chhd.module.home.entity.DrugOrderBean;
import com.solrazo.chhd.module.home.mvp.model.DrugOrderModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugOrderContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.DrugOrderPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

import java.util.ArrayList;
import java.util.List;

public class DrugOrderFragment extends BaseCloseFragment<DrugOrderPresenter> implements View.OnClickListener, DrugOrderContract.DrugOrderView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private List<DrugOrderBean> list = new ArrayList<>();
    /**
     * 1-based number of the next page to request; it is reset by initData and advanced only when a
     * page arrives.
     */
    private int page = 1;
    /**
     * Page size sent to the presenter; it is also the threshold for detecting the last page.
     */
    private int limit = 10;
    private DrugOrderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drug_order;
    }

    @Override
    protected DrugOrderPresenter createPresenter() {
        return new DrugOrderPresenter(new DrugOrderModel(), this);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setLayoutManager(manager);
        adapter = new DrugOrderAdapter(R.layout.item_drug_order);
        mRecyclerView.setAdapter(adapter);
        // The shared empty view from the base fragment is shown by the adapter whenever the list
        // holds no items.
        adapter.setEmptyView(empty_view);
        empty_view.setFromType(5);
    }

    /**
     * Clearing the list and resetting the page before the request makes a refresh replace the rows
     * instead of appending to them; setNoMoreData(false) turns load-more back on after an earlier
     * short page switched it off.
     */
    private void initData() {
        list.clear();
        page = 1;
        refreshLayout.setNoMoreData(false);
        presenter.getDrugOrderList(HomeApplication.getCurrentUser().getId(), page, limit);
    }

    @Override
    public void show() {
        super.show();
        initData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No increment here: page already points past the last loaded page, because the
                // success callback advanced it.
                presenter.getDrugOrderList(HomeApplication.getCurrentUser().getId(), page, limit);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showGetDrugOrderListSuccess(PageBean<DrugOrderBean> pageBean) {
        // Example: after the first page arrives, page goes from 1 to 2, so the next load-more asks
        // for page 2.
        page++;
        list.addAll(pageBean.getRecords());
        // The whole accumulated list is handed to the adapter each time, not only the new records.
        adapter.setNewData(list);
        // Only the gesture that started the request is finished; a load started from show()
        // matches neither state, so nothing is closed; after a refresh, load-more is enabled
        // again.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true);
        }
        // a short page means the server has no more records
        if (pageBean.getRecords().size() < limit) {
            refreshLayout.setNoMoreData(true);
        }
    }
}
