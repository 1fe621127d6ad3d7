/*
 * Reads and updates service prices through HomeService: getServicePrice loads a ServicePriceEntity
 * for a user id, and updatePrice posts new values as JSON. Both create a service per call and
 * deliver results only through the passed subscriber.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.ServicePriceEntity;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class ServicePriceModerl {

    public void getServicePrice(String dUserId, final ErrorHandlerSubscriber<ServicePriceEntity> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.getServicePrice(dUserId).compose(RxHttpResponseCompat.<ServicePriceEntity>compatResult())
                .subscribe(subscriber);
    }


    /**
     * The public name updatePrice forwards to the service method spelled updataPrice, and its
     * reply is handled as an untyped Object.
     */
    public void updatePrice(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.updataPrice(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }
}
