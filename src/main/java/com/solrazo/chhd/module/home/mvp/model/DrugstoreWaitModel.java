/*
 * Backs a drug-store waiting list. One call fetches InquiryPerson records for a dUserId and a
 * status; the other posts a status change as JSON and delivers a plain result object. Both build a
 * HomeService through ServiceFactory and unwrap through RxHttpResponseCompat.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class DrugstoreWaitModel {

    public void getInterrogationList(String dUserId, int status, ErrorHandlerSubscriber<List<InquiryPerson>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getInterrogationList(dUserId, status)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }

    /**
     * Unwraps with compatResultObject instead of compatResult, so the subscriber is typed on
     * Object rather than on a list.
     */
    public void changeDrugInquiryStatus(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.changeDrugInquiry(postParam.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResultObject())
                .subscribe(subscriber);
    }

}
