/*
 * Reads and updates the price of a doctor's picture-and-text service, both keyed by the doctor's
 * user id. A read hands the parsed entity to the view, while an update only signals success.
 */
package com.solrazo.chhd.module.home.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.entity.ServicePriceEntity;
import com.solrazo.chhd.module.home.mvp.model.ServicePriceModerl;
import com.solrazo.chhd.module.home.mvp.presenter.contract.ServicePriceContract;

public class ServicePricePresenter extends BasePresenter<ServicePriceModerl, ServicePriceContract.ServicePriceView> {

    public ServicePricePresenter(ServicePriceModerl model, ServicePriceContract.ServicePriceView view) {
        super(model, view);
    }

    //获取图文服务价格
    public void getServicePrice(String dUserId){
        mModel.getServicePrice(dUserId, new ProgressDialogSubscriber<ServicePriceEntity>(mView) {
            @Override
            public void onNext(ServicePriceEntity data) {
                mView.showGetServicePriceSuccess(data);
            }
        });
    }

    //修改服务价格
    public void updateServicePrice(String dUserId, String value){
        PostParam post = PostParam.build();
        // No parsing or range check is done here; the value string is forwarded as given under
        // servicePrice.
        post.add("dUserId", dUserId).add("servicePrice",value);
        mModel.updatePrice(post, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object s) {
                // The view is not given the new price, so it has to keep the value it submitted if
                // it wants to show it.
                mView.showUpdateServicePriceSuccess();
            }
        });
    }
}
