package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.DrugOrderBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class DrugOrderModel {

    public void getDrugOrderList(String dUserId,int page, int size, ErrorHandlerSubscriber<PageBean<DrugOrderBean>> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.selectOrder(dUserId,page, size)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
