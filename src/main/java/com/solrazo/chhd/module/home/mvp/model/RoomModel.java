/*
 * Changes a status and loads a doctor's profile through HomeService. Each call makes its own
 * service instance, applies an RxHttpResponseCompat transformer and subscribes the caller's
 * subscriber, and nothing is kept between calls.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class RoomModel {


    /**
     * Posts the PostParam as JSON to changeStatus, which is a different endpoint from the
     * changePersonStatus used by other models.
     */
    public void changeStatus(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.changeStatus(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }

    /**
     * Identical to IntroDescribeModel.getUserInfo.
     */
    public void getUserInfo(String dUserId, final ErrorHandlerSubscriber<DoctorEntity> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.getUserInfo(dUserId).compose(RxHttpResponseCompat.<DoctorEntity>compatResult())
                .subscribe(subscriber);
    }

}
