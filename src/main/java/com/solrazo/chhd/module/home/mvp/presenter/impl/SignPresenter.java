/*
 * Posts a doctor's new personal signature through the model and tells the view when the request
 * succeeds.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.mvp.model.SignModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.SignContract;

public class SignPresenter extends BasePresenter<SignModel , SignContract.SignView> {

    public SignPresenter(SignModel model, SignContract.SignView view) {
        super(model, view);
    }

    //更改个性签名
    public void changeSign(String dId, String dSignature){
        PostParam post = PostParam.build()   ;
        // The signature text travels under the key url next to id, which gives the body the same
        // two keys as the head-photo request.
        post.add("id", dId).add("url",dSignature);
        mModel.changeSign(post, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object s) {
                mView.showChangeSignSuccess();
            }
        });
    }
}
