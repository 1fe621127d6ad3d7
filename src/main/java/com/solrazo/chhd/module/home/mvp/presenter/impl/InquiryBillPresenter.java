/*
 * Fetches a page of inquiry bills for a doctor user and passes only the records list to the view.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.BillBean;
import com.solrazo.chhd.module.home.mvp.model.InquiryBillModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.InquiryBillContract;

public class InquiryBillPresenter extends BasePresenter<InquiryBillModel, InquiryBillContract.InquiryBillView> {
    public InquiryBillPresenter(InquiryBillModel mModel, InquiryBillContract.InquiryBillView mView) {
        super(mModel, mView);
    }

    public void getInquiryBillList(String dUserId,int page,int limit){
        // dUserId, page and limit go straight to the model. isShowDialog is not overridden, so the
        // subscriber default decides about a dialog, and nothing else in the PageBean reaches the
        // view.
        mModel.getInquiryBillList(dUserId, page, limit, new ProgressDialogSubscriber<PageBean<BillBean>>(mView) {
            @Override
            public void onNext(PageBean<BillBean> billBeanPageBean) {
                mView.showGetInquiryBillListSuccess(billBeanPageBean.getRecords());
            }
        });
    }

}
