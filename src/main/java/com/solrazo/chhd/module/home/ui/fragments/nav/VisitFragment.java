/*
 * Lists a doctor's follow-up patients, meaning inquiries with status 3 or 4, fetched through
 * VisitPresenter for the current user and filterable by a keyword. The list reloads on show(), on
 * every onResume, on pull-to-refresh and on the keyboard search action; showVisitListSuccess swaps
 * in the new list and resets the search box. Tapping a status-3 patient asks for confirmation and
 * requests status 4; showChangeStatusSuccess then opens the chat. A status-4 patient opens the
 * chat directly.
 */
package com.solrazo.chhd.module.home.ui.fragments.nav;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.im.session.SessionHelper;
import com.p.lib.util.SoftInputUtils;
import com.p.lib.widget.dialog.CommonDialogFragment;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.VisitAdapter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.VisitModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.VisitContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.VisitPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.P2PActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/fragment/VisitFragment")
public class VisitFragment extends BaseCloseFragment<VisitPresenter> implements VisitContract.VisitView {

    private static final String TAG = VisitFragment.class.getSimpleName();
    private EditText et_search;
    private RecyclerView mRecyclerView;
    private VisitAdapter adapter;
    /**
     * The list that item clicks index into. showVisitListSuccess points this field at each new
     * result and hands the same list to the adapter, so a tapped position matches the row shown.
     */
    private List<InquiryPerson> data = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private CommonDialogFragment dialogFragment;

    @Override
    protected VisitPresenter createPresenter() {
        return new VisitPresenter(new VisitModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visit;
    }

    @Override
    protected void initView() {
        super.initView();
        setStatusHeight();
        setStatusColor(R.color.bar_color);

        et_search = findViewById(R.id.et_search);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is off, so each request returns the whole list and only pull-to-refresh is
        // active.
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL));

        adapter = new VisitAdapter(R.layout.item_inquiry_person);
        empty_view.setFromType(3);
        adapter.setEmptyView(empty_view);
        mRecyclerView.setAdapter(adapter);

        // Built once and reused for every tap. Its button listener is replaced on each tap, so a
        // confirm always acts on the latest row tapped.
        dialogFragment = CommonDialogFragment.newInstance("", "确认开始随访该患者吗？", "取消", "确认");
    }

    @Override
    protected void setListener() {
        super.setListener();
        //---------------------search start---------------------
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled: it hides the keyboard and loads with the
                // trimmed text as the key. Returning false lets other actions take their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    initData(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes through show(), which loads with an empty key; showVisitListSuccess
                // ends the refresh animation.
                showLoading();
                show();
            }
        });
        //---------------------search end---------------------
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Status 3 needs confirmation before the follow-up starts; status 4 opens the chat
                // directly; other statuses do nothing on tap.
                int status = data.get(position).getInquiryStatus();
                if (status == 3) {
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    dialogFragment.setOnButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                        @Override
                        public void confrimButtonClcik() {
                            InquiryPerson p = data.get(position);
                            // Sends the inquiry id as text with target status "4". It passes the
                            // row itself so that showChangeStatusSuccess gets it back and can open
                            // the chat.
                            presenter.ChangeStaus(p.getId() + "",
                                    "4", p);
                        }

                        @Override
                        public void cancelButtonClick() {
                        }
                    });

                } else if (status == 4) {
                    SessionCustomization p2pCustomization = SessionHelper.getP2pCustomization();
                    NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
                    P2PActivity.start(mContext, data.get(position).getpAccid(),
                            p2pCustomization, null,
                            data.get(position).getId(), data.get(position),"结束随访");
                }
            }
        });
    }

    // 获取状态为 3 接收请求、4 随访 的列表
    private void initData(String key) {
        // Asks for both statuses at once as the comma-separated value "3,4"; an empty key comes
        // from show, resume and refresh.
        presenter.getVisitList(HomeApplication.getCurrentUser().getId(), "3,4", key);
    }

    @Override
    public void show() {
        super.show();
        initData("");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", TAG + "----onResume()");
        if (isLazyLoaded) {

        }
        // Reloads on every resume with an empty key, so a search result is replaced when the
        // screen comes back.
        initData("");
    }

    @Override
    public void showVisitListSuccess(List<InquiryPerson> list) {
        // Clears the search box after each load. For example, after searching "li" the results
        // stay but the box is empty, and the next refresh loads without a key.
        et_search.setText("");
        dismissLoading();
        // Empties the previous list object before the field moves to the new one.
        data.clear();
        data = list;
        adapter.setNewData(data);
        mRefreshLayout.finishRefresh();
        SoftInputUtils.closedSoftInput(getActivity());

    }

    @Override
    public void showChangeStatusSuccess(InquiryPerson doctorInquiry) {
        SessionCustomization p2pCustomization = SessionHelper.getP2pCustomization();
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
        // Marks the row as status 4 before opening the chat, so the entity passed along already
        // reflects the accepted follow-up.
        doctorInquiry.setInquiryStatus(4);
        P2PActivity.start(mContext, doctorInquiry.getpAccid(), p2pCustomization, null,
                doctorInquiry.getId(), doctorInquiry, "结束随访");

    }
}
