/*
 * Loads consultation records for a dUserId, filtered by an integer status, through
 * HomeService.getInterrogationList. The response is unwrapped with compatResult and the
 * InquiryPerson list goes to the subscriber, the same request DrugstoreWaitModel makes.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class DrugstoreInquiryModel {

    public void getInterrogationList(String dUserId, int status, ErrorHandlerSubscriber<List<InquiryPerson>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getInterrogationList(dUserId, status)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }

}
