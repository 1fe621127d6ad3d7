/*
 * Requests one page of drug orders for the given dUserId from HomeService.selectOrder. The paged
 * response is unwrapped with compatResult and delivered to the subscriber as a PageBean of
 * DrugOrderBean; page and size are forwarded as given.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.DrugOrderBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class DrugOrderModel {

    public void getDrugOrderList(String dUserId,int page, int size, ErrorHandlerSubscriber<PageBean<DrugOrderBean>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.selectOrder(dUserId,page, size)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
