/*
 * Fetches paged prescription histories as CaseHistoryBean pages through two HomeService calls that
 * differ only in endpoint. Both send param.getParams() rather than JSON and unwrap with
 * compatResult before the result reaches the subscriber.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class HistoryUserRecipeModel {

    /**
     * Queries getUserPrescrip, passing on whatever filters the PostParam holds without change.
     */
    public void getUserPrescrip(PostParam param, ErrorHandlerSubscriber<PageBean<CaseHistoryBean>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getUserPrescrip(param.getParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }

    /**
     * Same request shape, sent to getDrugStorePrescrip.
     */
    public void getDrugStorePrescrip(PostParam param, ErrorHandlerSubscriber<PageBean<CaseHistoryBean>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getDrugStorePrescrip(param.getParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }


}
