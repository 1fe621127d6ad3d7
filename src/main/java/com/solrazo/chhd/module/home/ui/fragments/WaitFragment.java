/*
 * Shows the list of people waiting for the current user and keeps it fresh: it loads once on
 * resume and again every ten seconds until the fragment pauses. Loading goes through
 * WaitPresenter, where show() requests the list and the presenter answers through
 * showWaitListSuccess, which replaces the adapter data and passes the count to the owning
 * RoomFragment. Tapping a row opens a confirmation dialog, and confirming asks the presenter to
 * change that person's status. On success the list is reloaded and a local broadcast goes out.
 * setRoomFragment must be called before the first list result arrives.
 */
package com.solrazo.chhd.module.home.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.fragments.BaseLazyFragment;
import com.p.lib.widget.dialog.CommonDialogFragment;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.InquiryPersonAdapter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.WaitModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.WaitContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.WaitPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.fragments.nav.RoomFragment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WaitFragment extends BaseLazyFragment<WaitPresenter> implements WaitContract.WaitView{
    private InquiryPersonAdapter adapter;
    private RoomFragment roomFragment;
    /**
     * Replaced by showWaitListSuccess together with the adapter data; item clicks index into it,
     * so it must hold the same list the adapter is showing.
     */
    private List<InquiryPerson> data = new ArrayList<>();
    /**
     * The polling subscription, created in onResume and disposed in onPause.
     */
    private Disposable subscribe;
    private CommonDialogFragment dialogFragment;
    private RecyclerView mRecyclerView;

    @Override
    protected WaitPresenter createPresenter() {
        return new WaitPresenter(new WaitModel(),this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wait;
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

        // One dialog instance serves every row; only its button listener changes from tap to tap.
        dialogFragment = CommonDialogFragment.newInstance("","确认开始接诊该患者吗？","取消","确认");
    }

    @Override
    protected void setListener() {
        super.setListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final InquiryPerson person = data.get(position);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "");
                // The listener is set again on every tap so that confirm acts on the person
                // captured for this tap rather than on a row tapped earlier.
                dialogFragment.setOnButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void confrimButtonClcik() {
                        presenter.changePersonStatus(person.getId(),2,"");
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
        if(presenter !=null){
            // With no current user the id "0" is sent instead; the second argument is 1 on every
            // call.
            presenter.getList(null == HomeApplication.getCurrentUser() ? "0" : HomeApplication.getCurrentUser().getId(),1);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loads immediately, because interval emits its first tick only after the first ten-second
        // delay.
        show();
        // Ticks arrive on a background scheduler; observeOn moves them to the main thread so
        // show() runs where view work is allowed.
        subscribe = Flowable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                show();
            }
        });
    }

    @Override
    public void showWaitListSuccess(List<InquiryPerson> list) {
        // The field now refers to the presenter's list itself, which keeps click positions aligned
        // with what the adapter displays.
        this.data = list;
        adapter.setNewData(data);
        // The 2 is passed straight through as the flag argument of RoomFragment.setTabCount;
        // roomFragment must already be set here.
        roomFragment.setTabCount(list.size(),2);
    }

    @Override
    public void showChangePersonStatussSuccess() {
        show();
        // Sent through the local broadcast manager, so only receivers registered with that manager
        // get it.
        BaseApplication.getLocalBroadcastManager().sendBroadcast(new Intent(HomeApplication.ACTION_PUSH_DATA));
    }

    public void setRoomFragment(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("111","onPause");
        // Disposing stops the ten-second polling while the screen is not visible; the next
        // onResume creates a fresh subscription.
        if(subscribe !=null){
            subscribe.dispose();
        }
    }
}
