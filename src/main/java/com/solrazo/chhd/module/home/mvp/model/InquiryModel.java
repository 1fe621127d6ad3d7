/*
 * Fetches the consultation list with HomeService.getInquiryList, sending param.getParams() as
 * given. The response is unwrapped with compatResult and the InquiryPerson list, the same record
 * type the list adapters bind, goes to the subscriber.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class InquiryModel {

    public void getInquiryList(PostParam param, ErrorHandlerSubscriber<List<InquiryPerson>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getInquiryList(param.getParams())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }

}
