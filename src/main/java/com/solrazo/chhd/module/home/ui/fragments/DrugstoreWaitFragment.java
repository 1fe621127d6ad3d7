/*
 * Lists the drugstore inquiries that getDIList returns for the current user with the value 1.
 * Tapping an entry shows a confirmation dialog, and confirming calls ChangeStaus with the value 2
 * for that entry. The presenter answers in showChangeStatusSuccess, which reloads the list and
 * opens a chat with the entry. While the fragment is resumed, a timer reloads the list every 10
 * seconds, and each result replaces the list and reports its size to the parent DrugstoreFragment
 * under tab index 2.
 */
package com.solrazo.chhd.module.home.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.im.session.SessionHelper;
import com.p.lib.widget.dialog.CommonDialogFragment;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.DrugStoreWaitAdapter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.DrugstoreWaitModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugstoreWaitContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.DrugstoreWaitPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.P2PActivity;
import com.solrazo.chhd.module.home.ui.fragments.nav.DrugstoreFragment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DrugstoreWaitFragment extends BaseCloseFragment<DrugstoreWaitPresenter> implements DrugstoreWaitContract.DrugstoreWaitView {
    private RecyclerView mRecyclerView;
    private List<InquiryPerson> list = new ArrayList<>();
    private DrugStoreWaitAdapter adapter;
    /**
     * Parent that shows the count; it is used without a null check when results arrive, so
     * setDrugstoreFragment must run first.
     */
    private DrugstoreFragment drugstoreFragment;

    public void setDrugstoreFragment(DrugstoreFragment drugstoreFragment) {
        this.drugstoreFragment = drugstoreFragment;
    }

    @Override
    protected DrugstoreWaitPresenter createPresenter() {
        return new DrugstoreWaitPresenter(new DrugstoreWaitModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drugstore_wait;
    }

    /**
     * One dialog instance is built in initView and reused for every tap; its button listener is
     * replaced on each tap, so confirm acts on the entry tapped last.
     */
    private CommonDialogFragment dialogFragment;

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL));
        adapter = new DrugStoreWaitAdapter(R.layout.item_drug_inquiry);
        mRecyclerView.setAdapter(adapter);
        empty_view.setFromType(1);
        adapter.setEmptyView(empty_view);
        // The dialog has an empty title, asks for confirmation to start the consultation with this
        // drugstore, and has cancel and confirm buttons.
        dialogFragment = CommonDialogFragment.newInstance("", "确认开始接诊该药店吗？", "取消", "确认");

    }

    @Override
    protected void setListener() {
        super.setListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The entry is captured before the dialog opens, so the callback still targets it
                // even if a poll replaces list before the user confirms.
                final InquiryPerson person = list.get(position);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
                dialogFragment.setOnButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void confrimButtonClcik() {
                        // Passes the entry's dAccid and hAccid, the value 2 and the entry itself;
                        // the presenter hands the entry back through showChangeStatusSuccess.
                        presenter.ChangeStaus(person.getdAccid(), person.gethAccid(), 2, person);
                    }

                    @Override
                    public void cancelButtonClick() {

                    }
                });

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // When presenter is null no request is made.
        if (presenter != null)
            presenter.getDIList(HomeApplication.getCurrentUser().getId(), 1);
    }

    private Disposable subscribe;

    @Override
    public void onResume() {
        super.onResume();
        // onResume does not call show() itself, so the first timer-driven reload comes 10 seconds
        // after resume; ticks are moved to the main thread before show() runs.
        subscribe = Flowable.interval(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        show();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscribe != null) {
            // Stops polling while paused; the next onResume builds a new timer, so only one is
            // ever active.
            subscribe.dispose();
        }
    }


    @Override
    public void showDrugstoreInquiryList(List<InquiryPerson> data) {
        // The list reference is replaced, so item clicks index the same list the adapter displays.
        list = data;
        adapter.setNewData(list);
        // Example: 4 entries give setTabCount(4, 2) on the parent.
        drugstoreFragment.setTabCount(list.size(), 2);
    }


    @Override
    public void showChangeStatusSuccess(InquiryPerson person) {
        // The list is reloaded first so the accepted entry's change shows up, then the chat opens
        // with the entry's hAccid as the peer.
        show();
        SessionCustomization p2pCustomization = SessionHelper.getP2pCustomization();
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
        P2PActivity.start(mContext, person.gethAccid(), p2pCustomization, null, person.getId(), person, 1, "");
    }
}
