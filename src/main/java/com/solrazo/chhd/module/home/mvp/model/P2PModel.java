/*
 * Posts two kinds of status change to HomeService, each as the JSON form of a PostParam. Results
 * go to the supplied subscriber through compatResultObject.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.retrofit.HomeService;

public class P2PModel {

    /**
     * Hits changePersonStatus, the same endpoint that VisitModel.changeStatus and
     * WaitModel.changePersonStatus use.
     */
    public void OverInquiry(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.changePersonStatus(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }

    /**
     * Follows the same flow as OverInquiry but targets the changeDrugInquiry endpoint.
     */
    public void OverDrugInquiry(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.changeDrugInquiry(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }
}
