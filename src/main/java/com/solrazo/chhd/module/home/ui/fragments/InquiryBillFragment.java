/*
 * Shows the current user's inquiry bills as a paged vertical list with pull-to-refresh and
 * load-more. show() and pull-to-refresh both call initData, which resets to page 1, empties the
 * list and requests the first page. Load-more requests the page the counter currently names.
 * showGetInquiryBillListSuccess appends the bills, advances the counter, finishes the running
 * animation and ends load-more once a page comes back short.
 */
package com.solrazo.chhd.module.home.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.BillAdapter;
import com.solrazo.chhd.module.home.entity.BillBean;
import com.solrazo.chhd.module.home.mvp.model.InquiryBillModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.InquiryBillContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.InquiryBillPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

import java.util.ArrayList;
import java.util.List;

public class InquiryBillFragment extends BaseCloseFragment<InquiryBillPresenter> implements InquiryBillContract.InquiryBillView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private List<BillBean> billBeans = new ArrayList<>();
    private BillAdapter adapter;
    /**
     * 1-based number of the next page to fetch; it is reset in initData and advanced only in the
     * success callback.
     */
    private int page = 1;
    /**
     * Page size for requests and the threshold for detecting the last page.
     */
    private int limit = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inquiry_bill;
    }

    @Override
    protected InquiryBillPresenter createPresenter() {
        return new InquiryBillPresenter(new InquiryBillModel(), this);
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
        adapter = new BillAdapter(R.layout.item_my_bill);
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(empty_view);
        // The shared empty view appears through the adapter while no bills are loaded.
        empty_view.setFromType(6);
    }

    @Override
    public void show() {
        super.show();
        initData();
    }

    /**
     * Resetting page and list before the request makes a refresh replace the rows;
     * setNoMoreData(false) re-enables load-more after a previous short page ended it.
     */
    private void initData() {
        page = 1;
        billBeans.clear();
        refreshLayout.setNoMoreData(false);
        presenter.getInquiryBillList(HomeApplication.getCurrentUser().getId(), page, limit);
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
                // page already points past the last loaded page, because the success callback
                // advanced it.
                presenter.getInquiryBillList(HomeApplication.getCurrentUser().getId(), page, limit);
            }
        });
    }

    @Override
    public void showGetInquiryBillListSuccess(List<BillBean> list) {
        billBeans.addAll(list);
        // Example: the first page moves page from 1 to 2, so the next load-more fetches page 2.
        page++;
        adapter.setNewData(billBeans);
        // Only the gesture that started the load is finished; a load from show() matches neither
        // state and nothing is closed.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true);
        }
        // With limit 10, 6 bills end load-more; exactly 10 keeps it on, so one more request may
        // return nothing.
        if (list.size() < limit) {
            refreshLayout.setNoMoreData(true);
        }
    }
}
