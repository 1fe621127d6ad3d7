/*
 * Fetches a page of case-history records for a doctor user and forwards only the records list to
 * showGetHistoryListSuccess.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;
import com.solrazo.chhd.module.home.mvp.model.HistoryRecipeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.HistoryRecipeContract;

public class HistoryRecipePresenter extends BasePresenter<HistoryRecipeModel, HistoryRecipeContract.HistoryRecipeView> {
    public HistoryRecipePresenter(HistoryRecipeModel mModel, HistoryRecipeContract.HistoryRecipeView mView) {
        super(mModel, mView);
    }

    public void getHistoryList(String dUserId,int page,int limit){
        // The paging values go to the model as plain arguments rather than in a PostParam. A
        // dialog is requested, and only getRecords() reaches the view.
        mModel.getCaseHistoryList(dUserId, page, limit, new ProgressDialogSubscriber<PageBean<CaseHistoryBean>>(mView) {
            @Override
            public void onNext(PageBean<CaseHistoryBean> caseHistoryBeans) {
                mView.showGetHistoryListSuccess(caseHistoryBeans.getRecords());
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }
}
