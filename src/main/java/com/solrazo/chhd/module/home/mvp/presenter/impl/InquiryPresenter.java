/*
 * Requests a doctor's inquiry list filtered by status and passes the returned list to
 * showInquiryListSuccess.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.InquiryModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.InquiryContract;

import java.util.List;

public class InquiryPresenter extends BasePresenter<InquiryModel, InquiryContract.InquiryView> {
    public InquiryPresenter(InquiryModel mModel, InquiryContract.InquiryView mView) {
        super(mModel, mView);
    }

    /**
     * Unlike the drugstore presenters, which pass dUserId and status as plain arguments, this
     * method wraps them in a PostParam. The list from onNext is forwarded as is, and the dialog
     * follows the subscriber default.
     */
    public void getInquiryList(String dUserId,int status){
        PostParam params = PostParam.build();
        params
                .add("dUserId",dUserId)
                .add("status",status);
        mModel.getInquiryList(params, new ProgressDialogSubscriber<List<InquiryPerson>>(mView) {
            @Override
            public void onNext(List<InquiryPerson> list) {
                mView.showInquiryListSuccess(list);
            }
        });
    }
}
