/*
 * Manages a doctor's saved common messages: loading, adding, deleting and editing them, each
 * through its own MessageP2PModel call. On success, addOften and updateMsg hand the caller's own
 * msg text back to the view rather than anything from the reply. deleteMsg reports success with no
 * data.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.OftenEntity;
import com.solrazo.chhd.module.home.mvp.model.MessageP2PModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.MessageP2PContract;

import java.util.List;

public class MessageP2PPresenter extends BasePresenter<MessageP2PModel, MessageP2PContract.MessageP2View> {
    public MessageP2PPresenter(MessageP2PModel mModel, MessageP2PContract.MessageP2View mView) {
        super(mModel, mView);
    }

    /**
     * Loads the saved messages for dUserId and forwards the list unchanged. There is no dialog
     * override.
     */
    public void getOftenList(String dUserId){
        mModel.getOftenList(dUserId, new ProgressDialogSubscriber<List<OftenEntity>>(mView) {
            @Override
            public void onNext(List<OftenEntity> oftenEntities) {
                mView.showGetOftenListSuccess(oftenEntities);
            }
        });
    }

    /**
     * The subscriber captures msg and passes it to showAddOftenSuccess. This call has no dialog
     * override, unlike delete and update, which both request one.
     */
    public void addOften(String dUserId,String msg){
        PostParam params = PostParam.build();
        params.add("dUserId",dUserId).add("msg",msg);
        mModel.addOften(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showAddOftenSuccess(msg);
            }
        });
    }

    /**
     * Only the message id is sent, passed to the model directly rather than in a PostParam.
     */
    public void deleteMsg(String id){
        mModel.deleteMsg(id, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showDeleteMsgSuccess();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    /**
     * Here the doctor id goes under the key doctorId, while addOften uses dUserId. On success the
     * view receives the msg text exactly as it was sent.
     */
    public void updateMsg(String id,String doctorId,String msg){
        PostParam params = PostParam.build();
        params.add("id",id).add("doctorId",doctorId).add("msg",msg);
        mModel.updateMsg(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showUpdateMsgSuccess(msg);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }




}
