/*
 * Fetches the template list for a doctor user from DrugTemplateModel and forwards that list
 * unchanged to the view's showGetTplListSuccess.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.DtplEntity;
import com.solrazo.chhd.module.home.mvp.model.DrugTemplateModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugTemplateContract;

import java.util.List;

public class DrugTemplatePresenter extends BasePresenter<DrugTemplateModel, DrugTemplateContract.DrugTemplateView> {
    public DrugTemplatePresenter(DrugTemplateModel mModel, DrugTemplateContract.DrugTemplateView mView) {
        super(mModel, mView);
    }

    public void getTplList(String dUserId){
        // isShowDialog is not overridden, so whether a dialog appears depends on the
        // ProgressDialogSubscriber default. The view is called only when onNext delivers a list.
        mModel.getDrugTemplateList(dUserId, new ProgressDialogSubscriber<List<DtplEntity>>(mView) {
            @Override
            public void onNext(List<DtplEntity> dtplEntities) {
                mView.showGetTplListSuccess(dtplEntities);
            }
        });
    }






}
