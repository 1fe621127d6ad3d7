/*
 * Lists drugstore inquiries for a doctor user and changes an inquiry's status, reporting each
 * outcome to the view. getDIList repeats the same lookup that DrugstoreInquiryPresenter performs.
 * ChangeStaus posts the two account ids with the new status and, on success, returns the caller's
 * InquiryPerson to the view.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.DrugstoreWaitModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugstoreWaitContract;

import java.util.List;

public class DrugstoreWaitPresenter extends BasePresenter<DrugstoreWaitModel, DrugstoreWaitContract.DrugstoreWaitView> {
    public DrugstoreWaitPresenter(DrugstoreWaitModel mModel, DrugstoreWaitContract.DrugstoreWaitView mView) {
        super(mModel, mView);
    }

    public void getDIList(String dUserId,int status){
        mModel.getInterrogationList(dUserId, status,new ProgressDialogSubscriber<List<InquiryPerson>>(mView) {
            @Override
            public void onNext(List<InquiryPerson> list) {
                mView.showDrugstoreInquiryList(list);
            }
        });
    }

    /**
     * The person argument is never sent. The subscriber captures it and hands the same reference
     * to showChangeStatusSuccess, whatever the reply contains. Only dAccId, hAccId and status make
     * up the request.
     */
    public void ChangeStaus(String dAccId,String hAccId,int status,InquiryPerson person){
        PostParam params = PostParam.build();
        params.add("dAccId",dAccId)
                .add("hAccId",hAccId)
                .add("status",status);
        mModel.changeDrugInquiryStatus(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showChangeStatusSuccess(person);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }
}
