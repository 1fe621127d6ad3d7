package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.BillBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class InquiryBillModel {

    public void getInquiryBillList(String dUserId, int page, int limit, ErrorHandlerSubscriber<PageBean<BillBean>> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.inquiryOrder(dUserId, page, limit)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
