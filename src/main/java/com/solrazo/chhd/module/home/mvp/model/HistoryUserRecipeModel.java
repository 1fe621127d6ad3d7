package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class HistoryUserRecipeModel {

    public void getUserPrescrip(PostParam param, ErrorHandlerSubscriber<PageBean<CaseHistoryBean>> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.getUserPrescrip(param.getParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }

    public void getDrugStorePrescrip(PostParam param, ErrorHandlerSubscriber<PageBean<CaseHistoryBean>> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.getDrugStorePrescrip(param.getParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }


}
