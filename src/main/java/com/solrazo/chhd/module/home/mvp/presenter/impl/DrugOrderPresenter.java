/*
 * Loads one page of drug orders for a doctor user and passes the whole PageBean to the view, with
 * a progress dialog requested for the call.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.DrugOrderBean;
import com.solrazo.chhd.module.home.mvp.model.DrugOrderModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugOrderContract;

public class DrugOrderPresenter extends BasePresenter<DrugOrderModel, DrugOrderContract.DrugOrderView> {
    public DrugOrderPresenter(DrugOrderModel mModel, DrugOrderContract.DrugOrderView mView) {
        super(mModel, mView);
    }

    public void getDrugOrderList(String dUserId,int page,int limit){
        PostParam params = PostParam.build();
        params.add("dUserId",dUserId).add("page",page).add("limit",limit);
        // The model receives dUserId, page and limit as plain arguments. Unlike most list
        // presenters here, the view gets the full PageBean rather than only its records.
        mModel.getDrugOrderList(dUserId, page, limit,new ProgressDialogSubscriber<PageBean<DrugOrderBean>>(mView) {
            @Override
            public void onNext(PageBean<DrugOrderBean> pageBean) {
                mView.showGetDrugOrderListSuccess(pageBean);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }


}
