/*
 * Searches drugs by name one page at a time through HomeService.getDrugName. The response is
 * unwrapped with compatResult and a PageBean of DrugBean goes to the subscriber; page and size
 * pass through unchanged.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class FindDrugModel {

    public void searchDrugName(String name,int page, int size, ErrorHandlerSubscriber<PageBean<DrugBean>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getDrugName(name,page, size)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
