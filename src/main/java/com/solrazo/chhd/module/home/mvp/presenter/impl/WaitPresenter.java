/*
 * Fetches a doctor's consultations in a given status for the waiting view. It also posts status
 * changes for a single consultation, which the view learns of through a success callback that
 * carries no data.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.WaitModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.WaitContract;

import java.util.List;

public class WaitPresenter extends BasePresenter<WaitModel, WaitContract.WaitView> {

    public WaitPresenter(WaitModel model, WaitContract.WaitView view) {
        super(model, view);
    }

    //获取等待列表
    public void getList(String dUserId, int Status){
        PostParam post = PostParam.build();
        // Status is an int here while the visit list sends a string; PostParam.add accepts both,
        // as these calls show.
        post.add("dUserId",dUserId).add("status",Status);
        mModel.getInquiryList(post, new ProgressDialogSubscriber<List<InquiryPerson>>(mView) {
            @Override
            public void onNext(List<InquiryPerson> data) {
                mView.showWaitListSuccess(data);
            }
        } );
    }


    public void changePersonStatus(int id, int innquiryStatus, String lastNews){
        PostParam post = PostParam.build();
        // Unlike the other status changes in this module, lastNews comes from the caller instead
        // of being sent empty.
        post.add("id",id).add("inquiryStatus",innquiryStatus).add("lastNews",lastNews);
        mModel.changePersonStatus(post, new ProgressDialogSubscriber<Object>(mView) {
            // Returning true asks the subscriber to show its progress dialog for this update.
            @Override
            public boolean isShowDialog() {
                return true;
            }

            @Override
            public void onNext(Object s) {
                mView.showChangePersonStatussSuccess();
            }
        });
    }


}
