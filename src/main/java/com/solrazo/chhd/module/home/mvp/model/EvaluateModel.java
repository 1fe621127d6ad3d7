package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.PageBean;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.EvaluateBean;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class EvaluateModel {

    public void getEvaluateList(PostParam param, ErrorHandlerSubscriber<PageBean<EvaluateBean>> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.getEvaluateList(param.getParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
