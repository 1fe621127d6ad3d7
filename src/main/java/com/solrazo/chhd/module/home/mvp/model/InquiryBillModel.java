/*
 * Requests one page of consultation orders for a dUserId through HomeService.inquiryOrder, with
 * limit as the page size. The unwrapped PageBean of BillBean goes to the subscriber.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.BillBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class InquiryBillModel {

    public void getInquiryBillList(String dUserId, int page, int limit, ErrorHandlerSubscriber<PageBean<BillBean>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.inquiryOrder(dUserId, page, limit)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
