/*
 * Switches a doctor's status and loads doctor details, forwarding each result to the room view.
 * The two requests are independent and need no particular order.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.mvp.model.RoomModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.RoomContract;

public class RoomPresenter extends BasePresenter<RoomModel, RoomContract.RoomView> {

    public RoomPresenter(RoomModel model, RoomContract.RoomView view) {
        super(model, view);
    }


    /**
     * status is final so the anonymous subscriber can capture it; the view is told the requested
     * status, not one read from the response.
     */
    public void changeStatus(String id, final int status){
        PostParam param = PostParam.build();
        param.add("id",id).add("status",status);
        mModel.changeStatus(param, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object data) {
                mView.showChangeStatusSuccess(status);
            }
            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }



    //获取用户信息
    public void getUserInfo(String id){
        // The id goes to the model as a plain string rather than a post body, and the parsed
        // DoctorEntity reaches the view unchanged.
        mModel.getUserInfo(id, new ProgressDialogSubscriber<DoctorEntity>(mView) {
            @Override
            public void onNext(DoctorEntity user) {
                mView.showDoctorInfoSuccess(user);
            }
        });
    }
}
