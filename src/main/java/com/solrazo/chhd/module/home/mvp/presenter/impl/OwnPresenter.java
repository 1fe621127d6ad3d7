/*
 * Sends a doctor's new head-photo URL to the model and, once the request emits a result, passes
 * that same URL back to the view.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.mvp.model.OwnModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.OwnContract;

public class OwnPresenter extends BasePresenter<OwnModel, OwnContract.OwnView> {

    public OwnPresenter(OwnModel model, OwnContract.OwnView view) {
        super(model, view);
    }

    /**
     * 更改图像
     */
    public void changeHeadPhoto(String uid, String url) {
        PostParam param = PostParam.build();
        // The url argument is reused in onNext, so the view receives exactly what was posted; the
        // emitted object is ignored.
        param.add("id", uid).add("url", url);
        mModel.changeHeadPhoto(param, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object obj) {
                //更换头像成功
                mView.showChangeHeadPhotoSuccess(url);
            }
        });
    }
}
