/*
 * Searches drugs by name one page at a time and passes the matching records, together with the
 * search name, to the view.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.mvp.model.FindDrugModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.FindDrugContract;

public class FindDrugPresenter extends BasePresenter<FindDrugModel, FindDrugContract.FindDrugView> {
    public FindDrugPresenter(FindDrugModel mModel, FindDrugContract.FindDrugView mView) {
        super(mModel, mView);
    }

    public void getSearchDrugName(String name,int page,int limit) {
        // isShowDialog returns false here, unlike most calls in these presenters. The subscriber
        // captures name, so showFindDrugSuccess always receives the query that produced that
        // particular page of records.
        mModel.searchDrugName(name, page, limit, new ProgressDialogSubscriber<PageBean<DrugBean>>(mView) {
            @Override
            public void onNext(PageBean<DrugBean> pageBean) {
                mView.showFindDrugSuccess(pageBean.getRecords(),name);
            }

            @Override
            public boolean isShowDialog() {
                return false;
            }
        });
    }

}
