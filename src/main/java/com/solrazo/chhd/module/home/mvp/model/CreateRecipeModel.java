/*
 * Sends prescription writes to HomeService. Each method builds a Retrofit service for the home
 * base URL, posts the parameters as JSON and unwraps the response through compatResultObject. The
 * outcome then goes to the caller's subscriber.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class CreateRecipeModel {

    /**
     * Posts the PostParam's JSON body to the writeRecipe endpoint. The method returns nothing; the
     * subscriber receives the result or the error.
     */
    public void writeRecipe(PostParam param, ErrorHandlerSubscriber<Object> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.writeRecipe(param.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(subscriber);
    }

    /**
     * Same flow as writeRecipe, aimed at the drug-store prescription endpoint.
     */
    public void writeDrugStoreRecipe(PostParam param, ErrorHandlerSubscriber<Object> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.writeDrugStoreRecipe(param.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(subscriber);
    }

    //保存开方模板
    public void addTpl(PostParam param, ErrorHandlerSubscriber<Object> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.addTpl(param.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(subscriber);
    }
}
