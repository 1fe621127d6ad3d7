/*
 * Requests one page of evaluations from HomeService.getEvaluateList, sending param.getParams()
 * rather than its JSON form. The unwrapped PageBean of EvaluateBean goes to the subscriber.
 */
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
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getEvaluateList(param.getParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
