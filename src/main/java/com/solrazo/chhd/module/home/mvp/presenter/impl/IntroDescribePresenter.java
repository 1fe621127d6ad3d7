/*
 * Reads and updates a doctor's profile text and tags. getUserInfo loads a DoctorEntity for the
 * view. updateDuserInfo posts new descriptions and tags and reports success without handing any
 * data back.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.mvp.model.IntroDescribeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.IntroDescribeContract;

import java.util.List;

public class IntroDescribePresenter extends BasePresenter<IntroDescribeModel, IntroDescribeContract.IntroDescribeView> {
    public IntroDescribePresenter(IntroDescribeModel mModel, IntroDescribeContract.IntroDescribeView mView) {
        super(mModel, mView);
    }

    /**
     * All four values go into one PostParam, with the tag list sent under tags. The reply value is
     * ignored, so only the arrival of onNext triggers updateDuserInfoSuccess, and a dialog is
     * requested.
     */
    public void updateDuserInfo(String id,String infoDesc,String specDesc,List<DoctorEntity.Tags> tagList){
        PostParam params = PostParam.build();
        params.add("id",id).add("infoDesc",infoDesc).add("specDesc",specDesc).add("tags",tagList);
        mModel.updataDuserInfo(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.updateDuserInfoSuccess();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    public void getUserInfo(String id){
        // No dialog override here. The DoctorEntity delivered by onNext goes straight to
        // showDoctorInfoSuccess.
        mModel.getUserInfo(id, new ProgressDialogSubscriber<DoctorEntity>(mView) {
            @Override
            public void onNext(DoctorEntity user) {
                mView.showDoctorInfoSuccess(user);
            }
        });
    }


}
