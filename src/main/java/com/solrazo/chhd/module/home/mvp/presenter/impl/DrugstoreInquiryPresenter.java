/*
 * Requests the inquiry list for a doctor user, filtered by a status code, and hands the returned
 * list to the view's showDrugstoreInquiryList.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.DrugstoreInquiryModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugstoreInquiryContract;

import java.util.List;

public class DrugstoreInquiryPresenter extends BasePresenter<DrugstoreInquiryModel, DrugstoreInquiryContract.DrugstoreInquiryView> {
    public DrugstoreInquiryPresenter(DrugstoreInquiryModel mModel, DrugstoreInquiryContract.DrugstoreInquiryView mView) {
        super(mModel, mView);
    }

    /**
     * The status int is forwarded to getInterrogationList unchanged, with no range check here.
     * Whether a dialog is shown is left to the subscriber's default.
     */
    public void getDIList(String dUserId,int status){
        mModel.getInterrogationList(dUserId, status,new ProgressDialogSubscriber<List<InquiryPerson>>(mView) {
            @Override
            public void onNext(List<InquiryPerson> list) {
                mView.showDrugstoreInquiryList(list);
            }
        });
    }

}
