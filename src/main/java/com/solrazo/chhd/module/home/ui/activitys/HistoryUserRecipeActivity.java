/*
 * Lists past case records for one consultation, passed as the InquiryPerson in the "inquiryPerson"
 * extra. initData chooses one of two presenter queries: with an empty hUserId it loads by inquiry
 * id, and otherwise by dUserId and hUserId. Each query reports back through its own success
 * callback. Both callbacks append the page, advance the page counter and end refresh or load-more
 * in the same way. Load-more repeats the choice made in initData.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.p.lib.app.activitys.BaseToolbarActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.CaseHistoryUserAdapter;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.HistoryUserRecipeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.HistoryUserRecipeContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.HistoryUserRecipePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史就诊记录
 */
public class HistoryUserRecipeActivity extends BaseToolbarActivity<HistoryUserRecipePresenter> implements View.OnClickListener, HistoryUserRecipeContract.HistoryUserRecipeView {

    private LinearLayout rl_title_left;
    private TextView tv_title;
    private RelativeLayout rl_title_right;
    private TextView tv_chat;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CaseHistoryUserAdapter adapter;
    private List<CaseHistoryBean> caseHistoryBeans = new ArrayList<>();
    /**
     * Read in initView and dereferenced without a check in initData and load-more, so the activity
     * must be started with this extra.
     */
    private InquiryPerson inquiryPerson;
    private int page = 1;
    /**
     * The page size. It is set back to 10 on every reset and compared with each returned page to
     * detect the end.
     */
    private int limit = 10;

    private View mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must exist before initView runs, because initView finds the back button, title, right
        // area and chat label inside it.
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);

    }

    @Override
    protected HistoryUserRecipePresenter createPresenter() {
        return new HistoryUserRecipePresenter(new HistoryUserRecipeModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_user_recipe;
    }

    @Override
    protected void initView() {
        super.initView();

        // The extra must hold an InquiryPerson, or this cast throws.
        inquiryPerson = (InquiryPerson) getIntent().getSerializableExtra("inquiryPerson");

        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        rl_title_right = mTitleView.findViewById(R.id.rl_title_right);

        // The shared title layout is adapted here: the right-hand area and the chat label are made
        // visible for this screen.
        rl_title_right.setVisibility(View.VISIBLE);

        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("历史病历");

        tv_chat = mTitleView.findViewById(R.id.tv_chat);
        tv_chat.setVisibility(View.VISIBLE);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new CaseHistoryUserAdapter(R.layout.item_case_history_user);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(empty_view);
        empty_view.setFromType(7);

        initData();

    }


    /**
     * Restarts from page 1. The list is cleared first because both success callbacks append to it.
     */
    private void initData() {

        caseHistoryBeans.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        limit = 10;

        // TextUtils.isEmpty is true for both null and "", so a missing hUserId takes the
        // inquiry-id query.
        if (TextUtils.isEmpty(inquiryPerson.gethUserId())) {
            presenter.getHistoryUserList(inquiryPerson.getInquiryId(), page, limit);

        } else {
            presenter.getHistoryDrugList(inquiryPerson.getdUserId(), inquiryPerson.gethUserId(), page, limit);
        }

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
                // load the next page from the same list that initData chose
                if (TextUtils.isEmpty(inquiryPerson.gethUserId())) {
                    presenter.getHistoryUserList(inquiryPerson.getInquiryId(), page, limit);
                } else {
                    presenter.getHistoryDrugList(inquiryPerson.getdUserId(), inquiryPerson.gethUserId(), page, limit);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rl_title_left) {
            finish();
        }

    }

    /**
     * Called with a page from getHistoryUserList, the query used when hUserId is empty.
     */
    @Override
    public void showGetUserHistoryListSuccess(List<CaseHistoryBean> list) {
        page++;

        this.caseHistoryBeans.addAll(list);
        adapter.setNewData(this.caseHistoryBeans);
        // The first load from initView runs in neither state, so neither finish call applies. A
        // refresh also re-enables load-more.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableLoadMore(true);

        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true);
        }

        // With a limit of 10, a page of 3 rows sets no-more-data.
        if (list.size() < this.limit) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Called with a page from getHistoryDrugList. Its body is the same as
     * showGetUserHistoryListSuccess, so paging behaves identically whichever query ran.
     */
    @Override
    public void showGetDrugHistoryListSuccess(List<CaseHistoryBean> list) {
        page++;

        this.caseHistoryBeans.addAll(list);
        adapter.setNewData(this.caseHistoryBeans);
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableLoadMore(true);

        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true);
        }

        // For example, an empty page turns load-more off at once.
        if (list.size() < this.limit) {
            refreshLayout.setNoMoreData(true);
        }
    }
}
