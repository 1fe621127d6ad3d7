/*
 * Ends a consultation for the view. OverInquiry posts an inquiry id with a new status, and
 * OverDrugInquiry posts the two account ids of a drug consultation with a status. Both report
 * success through the same view callback.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.mvp.model.P2PModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.P2PContract;

public class P2PPresenter extends BasePresenter<P2PModel, P2PContract.P2PView> {

    public P2PPresenter(P2PModel model, P2PContract.P2PView view) {
        super(model, view);
    }

    public void OverInquiry(String id, String status){
        PostParam post = PostParam.build();
        // lastNews is sent as an empty string on every call; callers cannot supply it through this
        // method.
        post.add("id",id).add("inquiryStatus",status).add("lastNews","");
        mModel.OverInquiry(post, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object data) {
                mView.showOverInquirySuccess();
            }

            // Returning true asks the subscriber to show its progress dialog while the request
            // runs.
            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }


    //结束用药咨询
    public void OverDrugInquiry(String dAccId, String hAccId, final int status){
        PostParam param = PostParam.build();
        param.add("dAccId",dAccId).add("hAccId",hAccId).add("status",status);
        mModel.OverDrugInquiry(param, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object data) {
                // This is the same callback as OverInquiry, so the view cannot tell which kind of
                // consultation ended.
                mView.showOverInquirySuccess();
            }
            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }
}
