/*
 * Loads paged prescription histories in two ways: by a single inquiry, or by a doctor user paired
 * with a drugstore user. Each method builds a PostParam that includes page and limit and calls its
 * own model endpoint. Each then passes only the page's records to its own view callback, so
 * results of the two queries never share a callback.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;
import com.solrazo.chhd.module.home.mvp.model.HistoryUserRecipeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.HistoryUserRecipeContract;

public class HistoryUserRecipePresenter extends BasePresenter<HistoryUserRecipeModel, HistoryUserRecipeContract.HistoryUserRecipeView> {
    public HistoryUserRecipePresenter(HistoryUserRecipeModel mModel, HistoryUserRecipeContract.HistoryUserRecipeView mView) {
        super(mModel, mView);
    }

    /**
     * Keyed only by inquiryId. page and limit are sent exactly as given, with no bounds check, and
     * the results go to showGetUserHistoryListSuccess.
     */
    public void getHistoryUserList(String inquiryId,int page,int limit){
        PostParam params = PostParam.build();
        params.add("inquiryId",inquiryId)
                .add("page",page)
                .add("limit",limit);
        mModel.getUserPrescrip(params, new ProgressDialogSubscriber<PageBean<CaseHistoryBean>>(mView) {
            @Override
            public void onNext(PageBean<CaseHistoryBean> caseHistoryBeans) {
                mView.showGetUserHistoryListSuccess(caseHistoryBeans.getRecords());
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    /**
     * Sends both dUserId and hUserId along with paging. The results go to
     * showGetDrugHistoryListSuccess rather than the user-history callback, and a dialog is
     * requested here too.
     */
    public void getHistoryDrugList(String dUserId,String hUserId,int page,int limit){
        PostParam params = PostParam.build();
        params.add("dUserId",dUserId)
                .add("hUserId",hUserId)
                .add("page",page)
                .add("limit",limit);
        mModel.getDrugStorePrescrip(params, new ProgressDialogSubscriber<PageBean<CaseHistoryBean>>(mView) {
            @Override
            public void onNext(PageBean<CaseHistoryBean> caseHistoryBeans) {
                mView.showGetDrugHistoryListSuccess(caseHistoryBeans.getRecords());
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

}
