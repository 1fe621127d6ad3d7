/*
 * Submits prescriptions and prescription templates to the model layer and tells the view when each
 * request succeeds. Each public method packs its arguments into a PostParam and passes it to a
 * CreateRecipeModel call, along with a ProgressDialogSubscriber bound to the view. That
 * subscriber's onNext then calls the matching success callback on the view. Both prescription
 * methods read the same RecipeParamEntity but send different key sets, and both report through the
 * same showWriteRecipeSuccess.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.entity.RecipeParamEntity;
import com.solrazo.chhd.module.home.mvp.model.CreateRecipeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.CreateRecipeContract;

import java.util.List;

public class CreateRecipePresenter extends BasePresenter<CreateRecipeModel, CreateRecipeContract.CreateRecipeView> {
    public CreateRecipePresenter(CreateRecipeModel mModel, CreateRecipeContract.CreateRecipeView mView) {
        super(mModel, mView);
    }

    /**
     * Sends the fields of one RecipeParamEntity under keys that mirror the field names, including
     * pUserId, with the details under dPrescripDetails. Nothing is checked here, so null fields
     * are handed to PostParam as they are.
     */
    public void writeRecipe(RecipeParamEntity data){
        PostParam params = PostParam.build();
        params.add("dUserId",data.dUserId)
                .add("pUserId",data.pUserId)
                .add("inquiryId",data.inquiryId)
                .add("inquiryName",data.inquiryName)
                .add("inquirySex",data.inquirySex)
                .add("inquirAge",data.inquirAge)
                .add("diagnose",data.diagnose)
                .add("illness",data.illness)
                .add("mainSuit",data.mainSuit)
                .add("signature",data.signature)
                .add("dPrescripDetails",data.dPrescripDetails);
        // The reply value is ignored, and only the arrival of onNext triggers the success
        // callback. No onError is overridden here, so a failed request never reaches
        // showWriteRecipeSuccess.
        mModel.writeRecipe(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showWriteRecipeSuccess();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    /**
     * Drugstore variant: it drops pUserId, adds hUserId, hAccId and dAccId, and sends the same
     * dPrescripDetails value under the key list instead of dPrescripDetails.
     */
    public void writeDrugStoreRecipe(RecipeParamEntity data) {
        PostParam params = PostParam.build();
        params.add("dUserId",data.dUserId)
                .add("inquiryId",data.inquiryId)
                .add("inquiryName",data.inquiryName)
                .add("inquirySex",data.inquirySex)
                .add("inquirAge",data.inquirAge)
                .add("diagnose",data.diagnose)
                .add("illness",data.illness)
                .add("mainSuit",data.mainSuit)
                .add("signature",data.signature)
                .add("hUserId",data.hUserId)
                .add("hAccId",data.hAccId)
                .add("dAccId",data.dAccId)
                .add("list",data.dPrescripDetails);
        mModel.writeDrugStoreRecipe(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showWriteRecipeSuccess();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    /**
     * Saves a named template with the drugs under list, the same key writeDrugStoreRecipe uses for
     * its details. Success is reported without echoing the name or the list.
     */
    public void addTpl(String name,String dUserId,List<DrugBean> drugs){
        PostParam params = PostParam.build();
        params.add("name",name).add("dUserId",dUserId).add("list",drugs);
        mModel.addTpl(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showAddTplSuccess();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }


}
