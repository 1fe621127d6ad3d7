/*
 * Loads one page of evaluations for a doctor user and gives the view only that page's records.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.EvaluateBean;
import com.solrazo.chhd.module.home.mvp.model.EvaluateModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.EvaluateContract;

public class EvaluatePresenter extends BasePresenter<EvaluateModel, EvaluateContract.EvaluateView> {
    public EvaluatePresenter(EvaluateModel mModel, EvaluateContract.EvaluateView mView) {
        super(mModel, mView);
    }

    public void getData(String dUserId,int page,int limit){
        PostParam params = PostParam.build();
        params.add("dUserId",dUserId).add("page",page).add("limit",limit);
        // dUserId, page and limit travel in a PostParam, and a dialog is requested. getRecords()
        // reduces the PageBean to its list, so nothing else in the PageBean reaches
        // showGetEvaluateListSuccess.
        mModel.getEvaluateList(params,new ProgressDialogSubscriber<PageBean<EvaluateBean>>(mView) {
            @Override
            public void onNext(PageBean<EvaluateBean> evaluateBeanPageBean) {
                mView.showGetEvaluateListSuccess(evaluateBeanPageBean.getRecords());
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }


}
