/*
 * Searches drugs by the name typed in the title search box and returns the one the user picks to
 * the caller. Each change that leaves non-blank text in the box resets paging and asks
 * FindDrugPresenter for page 1. The presenter answers through showFindDrugSuccess, which appends
 * the page, advances the page counter and ends any pull-to-refresh or load-more in progress.
 * Pull-to-refresh restarts at page 1, and load-more requests whatever page the counter holds.
 * Blank text swaps the result list for the search-history chips. Tapping a result opens
 * SelectDrugDialog, whose add action finishes with RESULT_OK and the drug under "drugBean".
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.util.ListUitls;
import com.p.lib.util.SoftInputUtils;
import com.p.lib.widget.fontview.edittext.ClearEditText;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.FindDrugaResultAdapter;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.mvp.model.FindDrugModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.FindDrugContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.FindDrugPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.view.flowlayout.FlowAdapter;
import com.solrazo.chhd.module.home.ui.view.flowlayout.FlowList;
import com.solrazo.chhd.module.home.widget.dialog.SelectDrugDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索药品
 */
public class FindDrugActivity extends BaseToolbarActivity<FindDrugPresenter> implements View.OnClickListener, FindDrugContract.FindDrugView {

    private LinearLayout rl_title_left;
    private RelativeLayout rl_title_right;
    private ClearEditText et_search;
    private LinearLayout ll_search_record;
    private ImageView iv_delete_record;
    private LinearLayout ll_drug;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerview;
    private FindDrugaResultAdapter adapter;
    /**
     * Accumulates every page loaded since the last reset. The adapter is handed this same list, so
     * an item click's position indexes straight into it.
     */
    private List<DrugBean> drugBeans = new ArrayList<>();
    private int drug_count = 0;

    private DrugBean drugBean;
    /**
     * The next page to request. It is reset to 1 by initData and advanced only in
     * showFindDrugSuccess, so a request that never succeeds leaves it unchanged and the next
     * load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * The page size. A page shorter than this marks the end of the results: for example, 20
     * requested and 7 returned turns load-more off.
     */
    private int limit = 20;

    private FlowList mFlowList;
    private FlowAdapter<String> flowAdapter;
    private List<String> flowData;

    private View mTitleView;

    private SelectDrugDialog selectDrugDialog;

    public static final int SEARCH_DRUG_RESULT = 1003;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must exist before initView runs, because initView looks up the back button and the
        // search box inside it. It is attached to the toolbar only after super.onCreate.
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);

    }


    @Override
    protected FindDrugPresenter createPresenter() {
        return new FindDrugPresenter(new FindDrugModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_drug;
    }

    @Override
    protected void initView() {
        super.initView();

        drug_count = getIntent().getIntExtra("drug_count", 0);

        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        rl_title_right = mTitleView.findViewById(R.id.rl_title_right);
        et_search = mTitleView.findViewById(R.id.et_search);

        // The shared title layout is adapted here: the search box is shown and the right-hand area
        // is hidden.
        et_search.setVisibility(View.VISIBLE);
        rl_title_right.setVisibility(View.GONE);

        iv_delete_record = findViewById(R.id.iv_delete_record);
        ll_search_record = findViewById(R.id.ll_search_record);
        ll_drug = findViewById(R.id.ll_drug);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL));
        adapter = new FindDrugaResultAdapter(R.layout.item_find_drug_result);
        recyclerview.setAdapter(adapter);

        // empty_view is inherited from the base activity. It is configured before the adapter
        // receives it, and the adapter shows it whenever the list has no rows.
        empty_view.setFromType(4);
        adapter.setEmptyView(empty_view);

        initFlow();
        initDialog();

    }

    /**
     * Builds the search-history chips from the stored records, dropping duplicates but keeping
     * first-seen order. Tapping a chip puts its text in the search box, which starts a new search.
     */
    private void initFlow() {

        flowData = ListUitls.removeDuplicateWithOrder(HomeApplication.getSearchRecord());

        mFlowList = findViewById(R.id.flow);
        flowAdapter = new FlowAdapter<String>(flowData) {

            @Override
            public View createView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
            }

            @Override
            public void convert(View itemView, final String s) {
                final TextView name = itemView.findViewById(R.id.name);
                name.setText(s);
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the text fires the TextWatcher registered in setListener. That
                        // listener runs the search and swaps the visible panel.
                        et_search.setText(name.getText());
                    }
                });
            }
        };

        mFlowList.setAdapter(flowAdapter);
        flowAdapter.notifyData();
    }

    /**
     * Creates one dialog that is reused for every tapped result. Its add action returns the chosen
     * drug to the caller's onActivityResult and closes this screen.
     */
    private void initDialog() {

        selectDrugDialog = new SelectDrugDialog(mContext);
        selectDrugDialog.setAddDrugOnClick(new SelectDrugDialog.AddDrugOnClick() {
            @Override
            public void OnClick(DrugBean drugBean) {
                Intent intent = new Intent();
                intent.putExtra("drugBean", drugBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * Prepares a fresh search. The page goes back to 1, the list is emptied and redrawn, and the
     * no-more-data flag is cleared so load-more works again after an earlier short last page. The
     * query is the trimmed box text.
     */
    private void initData() {

        page = 1;
        drugBeans.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setNoMoreData(false);

        presenter.getSearchDrugName(et_search.getText().toString().trim(), page, limit);

    }

    @Override
    protected void setListener() {
        super.setListener();

        rl_title_left.setOnClickListener(this);
        iv_delete_record.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trimming means text made only of spaces counts as blank. Blank text shows the
                // history chips and sends no request, but any earlier results stay in the list.
                // Non-blank text starts a new page-1 search on every edit.
                if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {

                    ll_drug.setVisibility(View.VISIBLE);
                    ll_search_record.setVisibility(View.GONE);

                    initData();

                } else {
                    ll_drug.setVisibility(View.GONE);
                    ll_search_record.setVisibility(View.VISIBLE);
                }

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Pull-to-refresh reruns the current query from page 1.
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the page value that showFindDrugSuccess already advanced. For example, once
                // page 1 has arrived, page is 2.
                presenter.getSearchDrugName(et_search.getText().toString().trim(), page, limit);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position matches drugBeans because the adapter holds that same list.
                selectDrugDialog.show();
                selectDrugDialog.setDrugBean(drugBeans.get(position));
            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rl_title_left) {

            // Closes the screen and hides the keyboard.
            finish();
            SoftInputUtils.closedSoftInput(this);

        } else if (view.getId() == R.id.iv_delete_record) {

            // Empties the chips on screen and then the stored records, so the history stays empty
            // on the next visit too.
            flowData.clear();
            flowAdapter.notifyData();
            HomeApplication.deleteSearchRecord();

        }

    }

    /**
     * Called by the presenter with one page of results and the name that was searched. A non-empty
     * name is added to the stored history; duplicates are dropped only when initFlow rebuilds the
     * chips.
     */
    @Override
    public void showFindDrugSuccess(List<DrugBean> pageDrugs, String drugName) {

        if (!TextUtils.isEmpty(drugName)) {
            HomeApplication.addSearchRecord(drugName);
        }

        ll_drug.setVisibility(View.VISIBLE);
        ll_search_record.setVisibility(View.GONE);

        page++;
        this.drugBeans.addAll(pageDrugs);
        adapter.setNewData(this.drugBeans);
        // Ends whichever gesture started the request. A search typed into the box runs in neither
        // state, so neither finish call applies. A refresh also re-enables load-more.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(true);
            refreshLayout.setEnableLoadMore(true);

        } else if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore(true);
        }

        // With a limit of 20, a full page of 20 leaves load-more on, while 19 or 0 rows set
        // no-more-data until initData clears it.
        if (pageDrugs.size() < this.limit) {
            refreshLayout.setNoMoreData(true);
        }

    }
}
