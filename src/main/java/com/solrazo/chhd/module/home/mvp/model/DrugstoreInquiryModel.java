package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class DrugstoreInquiryModel {

    public void getInterrogationList(String drugStoreId, int drugType, ErrorHandlerSubscriber<List<InquiryPerson>> subscriber) {
        HomeService drugApi = ServiceFactory.createService("https://203.0.113.10:8200", HomeService.class);
        drugApi.getInterrogationList(drugStoreId, drugType)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }

}
