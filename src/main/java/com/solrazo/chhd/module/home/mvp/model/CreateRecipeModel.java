package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class CreateRecipeModel {

    public void writeRecipe(PostParam param, ErrorHandlerSubscriber<Object> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.writeRecipe(param.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(subscriber);
    }

    public void writeDrugStoreRecipe(PostParam param, ErrorHandlerSubscriber<Object> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.writeDrugStoreRecipe(param.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(subscriber);
    }

    //保存开方模板
    public void addTpl(PostParam param, ErrorHandlerSubscriber<Object> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.addTpl(param.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(subscriber);
    }
}
