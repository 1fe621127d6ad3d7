/*
 * Lists the drugstore inquiries that getDIList returns for the current user with the value 2, and
 * opens a chat with the tapped entry. The list is reloaded through show() on resume, every 10
 * seconds while the fragment is resumed, and whenever a local broadcast with ACTION_PUSH_DRUG_DATA
 * arrives. Each reload ends in showDrugstoreInquiryList, which replaces the list and reports its
 * size to the parent DrugstoreFragment under tab index 1. The parent has to be set with
 * setDrugstoreFragment before the first result arrives.
 */
package com.solrazo.chhd.module.home.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.im.session.SessionHelper;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.DrugStoreInquiryAdapter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.DrugstoreInquiryModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugstoreInquiryContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.DrugstoreInquiryPresenter;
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

public class DrugstoreInquiryFragment extends BaseCloseFragment<DrugstoreInquiryPresenter> implements DrugstoreInquiryContract.DrugstoreInquiryView {
    private RecyclerView mRecyclerView;
    private List<InquiryPerson> list = new ArrayList<>();
    private DrugStoreInquiryAdapter adapter;

    /**
     * Parent that shows the count; showDrugstoreInquiryList calls it without a null check, so it
     * must be set before any list is delivered.
     */
    private DrugstoreFragment drugstoreFragment;

    public void setDrugstoreFragment(DrugstoreFragment drugstoreFragment) {
        this.drugstoreFragment = drugstoreFragment;
    }

    @Override
    protected DrugstoreInquiryPresenter createPresenter() {
        return new DrugstoreInquiryPresenter(new DrugstoreInquiryModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drugstore_inquiry;
    }


    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL));
        adapter = new DrugStoreInquiryAdapter(R.layout.item_inquiry_person);
        mRecyclerView.setAdapter(adapter);
        empty_view.setFromType(1);
        adapter.setEmptyView(empty_view);
        // Registered on the app-wide local broadcast manager, so a broadcast from anywhere in the
        // app triggers a reload, until onDestroy unregisters it.
        BaseApplication.getLocalBroadcastManager().registerReceiver(receiver, new IntentFilter(HomeApplication.ACTION_PUSH_DRUG_DATA));
    }

    @Override
    protected void setListener() {
        super.setListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The shared P2P customization is installed in NimUIKit before the chat starts, so
                // the chat screen picks it up.
                SessionCustomization p2pCustomization = SessionHelper.getP2pCustomization();
                NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
                // Opens the chat with the entry's hAccid as the peer, passing its id and the entry
                // itself; position indexes list, which is the same object last given to the
                // adapter, so rows and entries stay aligned.
                P2PActivity.start(mContext, list.get(position).gethAccid(), p2pCustomization, null, list.get(position).getId(), list.get(position), 1,"");

            }
        });
    }

    /**
     * Reloads via show() only when the intent carries the registered push action.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HomeApplication.ACTION_PUSH_DRUG_DATA.equals(intent.getAction())) {
                show();
            }
        }
    };

    @Override
    public void show() {
        super.show();
        // While presenter is still null the reload is skipped, not queued.
        if (presenter != null)
            presenter.getDIList(HomeApplication.getCurrentUser().getId(), 2);
    }

    /**
     * Handle to the polling timer; it is created in onResume and disposed in onPause.
     */
    private Disposable subscribe;

    @Override
    public void onResume() {
        super.onResume();
        Log.d("111","===== DrugstoreInquiryFragment onResume====");
        // Loads at once on resume, because interval only emits its first tick after 10 seconds.
        show();
        // Each tick is moved to the main thread so show() and the later adapter update run on the
        // UI thread; resumed at 0 s, reloads follow at 10 s, 20 s and so on until pause.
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
            // Stops polling while paused; onResume builds a fresh timer, so only one runs at a
            // time.
            subscribe.dispose();
        }
    }

    @Override
    public void showDrugstoreInquiryList(List<InquiryPerson> data) {
        // The reference is replaced, not copied, so the click handler reads exactly the list the
        // adapter shows.
        list = data;
        adapter.setNewData(list);
        // Example: 3 entries give setTabCount(3, 1) on the parent.
        drugstoreFragment.setTabCount(list.size(), 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; without it the app-wide manager would keep calling
        // show() on this destroyed fragment.
        BaseApplication.getLocalBroadcastManager().unregisterReceiver(receiver);
    }
}
