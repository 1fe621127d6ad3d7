/*
 * Provides the same two requests as VisitModel: fetching InquiryPerson lists and posting a person
 * status change. Each method obtains a new HomeService, calls one endpoint and subscribes the
 * caller's ErrorHandlerSubscriber, which is the only place results or errors appear.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class WaitModel {

    /**
     * The list request passes getParams(), not the JSON string, so the two methods read the
     * PostParam in different forms.
     */
    public void getInquiryList(PostParam postParam, final ErrorHandlerSubscriber<List<InquiryPerson>> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.getInquiryList(postParam.getParams()).compose(RxHttpResponseCompat.<List<InquiryPerson>>compatResult())
                .subscribe(subscriber);
    }

    public void changePersonStatus(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.changePersonStatus(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }
}
