/*
 * Lists the inquiries that getInquiryList returns for the current user with the value 2, and opens
 * a chat with the tapped patient. The list is reloaded through show() on resume, every 10 seconds
 * while the fragment is resumed, and whenever a local broadcast with ACTION_PUSH_DATA arrives.
 * showInquiryListSuccess replaces the list and reports its size to the parent RoomFragment under
 * tab index 1. The parent has to be set with setRoomFragment before the first result arrives.
 */
package com.solrazo.chhd.module.home.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.im.session.SessionHelper;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.InquiryPersonAdapter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.InquiryModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.InquiryContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.InquiryPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.P2PActivity;
import com.solrazo.chhd.module.home.ui.fragments.nav.RoomFragment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InquiryFragment extends BaseCloseFragment<InquiryPresenter> implements InquiryContract.InquiryView {
    private static final String TAG = InquiryFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private InquiryPersonAdapter adapter;
    private List<InquiryPerson> data = new ArrayList<>();
    /**
     * Parent that receives the count; it is called without a null check, so it must be set before
     * any list is delivered.
     */
    private RoomFragment roomFragment;

    @Override
    protected InquiryPresenter createPresenter() {
        return new InquiryPresenter(new InquiryModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inquiry;
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL));
        adapter = new InquiryPersonAdapter(R.layout.item_inquiry_person);
        mRecyclerView.setAdapter(adapter);
        empty_view.setFromType(1);
        adapter.setEmptyView(empty_view);
        // Registered on the app-wide local broadcast manager, so a broadcast from anywhere in the
        // app triggers a reload, until onDestroy unregisters it.
        BaseApplication.getLocalBroadcastManager().registerReceiver(receiver, new IntentFilter(HomeApplication.ACTION_PUSH_DATA));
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
                // The entry's pAccid is the chat peer, and the text 结束问诊 (end consultation) is
                // passed in place of the numeric argument that other callers use; position indexes
                // data, the same list the adapter shows.
                P2PActivity.start(mContext, data.get(position).getpAccid(), p2pCustomization, null, data.get(position).getId(), data.get(position), "结束问诊");
            }
        });
    }

    /**
     * Reloads via show() only when the intent carries the registered push action.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HomeApplication.ACTION_PUSH_DATA.equals(intent.getAction())) {
                show();
            }
        }
    };

    @Override
    public void show() {
        super.show();
        // While presenter is still null the reload is skipped, not queued.
        if (presenter != null)
            presenter.getInquiryList(HomeApplication.getCurrentUser().getId(), 2);
    }

    @Override
    public void showInquiryListSuccess(List<InquiryPerson> list) {
        // The reference is replaced, not copied, so item clicks read exactly what the adapter
        // displays.
        data = list;
        adapter.setNewData(data);
        // Example: 5 inquiries give setTabCount(5, 1) on the parent.
        roomFragment.setTabCount(list.size(), 1);
    }

    public void setRoomFragment(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    /**
     * Handle to the polling timer; it is created in onResume and disposed in onPause.
     */
    private Disposable subscribe;

    @Override
    public void onResume() {
        super.onResume();
        // Loads at once, because interval's first tick only comes after 10 seconds.
        show();
        // Ticks are moved to the main thread so show() and the adapter update run on the UI
        // thread; resumed at 0 s, reloads follow at 10 s, 20 s and so on.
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
            // Stops polling while paused; the next onResume makes a new timer, so only one runs.
            subscribe.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; without it the app-wide manager would keep calling
        // show() on this destroyed fragment.
        BaseApplication.getLocalBroadcastManager().unregisterReceiver(receiver);
    }
}
