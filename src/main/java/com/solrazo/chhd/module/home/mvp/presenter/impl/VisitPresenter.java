/*
 * Loads a doctor's consultation list, filtered by status and an optional patient name, and changes
 * one consultation's status, handing the results to the visit view. ChangeStaus holds on to the
 * InquiryPerson passed in and returns it to the view on success. This lets the view update that
 * entry without loading the list again.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import android.text.TextUtils;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.VisitModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.VisitContract;

import java.util.List;

public class VisitPresenter   extends BasePresenter<VisitModel,VisitContract.VisitView> {

    public VisitPresenter(VisitModel model, VisitContract.VisitView view) {
        super(model, view);
    }

    public void getVisitList(String dUserId, String status, String inquiryName){
        PostParam post = PostParam.build();
        post.add("dUserId",dUserId).add("status",status);
        // Null or empty names are left out of the request, so the list is filtered only by doctor
        // and status. For example, inquiryName "" sends two keys and "abc" sends three.
        if(!TextUtils.isEmpty(inquiryName)) {
            post.add("inquiryName",inquiryName);
        }
        mModel.getInquiryList(post, new ProgressDialogSubscriber<List<InquiryPerson>>(mView) {
            @Override
            public void onNext(List<InquiryPerson> data) {
                mView.showVisitListSuccess(data);
            }
        });
    }


    //更改状态
    public void ChangeStaus(String id, String status, final InquiryPerson person){
        PostParam param = PostParam.build();
        // lastNews is always posted empty here, whatever the person's current data holds.
        param.add("id",id).add("inquiryStatus",status).add("lastNews","");
        mModel.changeStatus(param, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object data) {
                mView.showChangeStatusSuccess(person);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }
}
