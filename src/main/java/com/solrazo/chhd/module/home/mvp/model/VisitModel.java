package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class VisitModel {


    public void getInquiryList(PostParam postParam, final ErrorHandlerSubscriber<List<InquiryPerson>> subscriber)  {
        HomeService appService = ServiceFactory.createService("https://203.0.113.10:8200",HomeService.class);
        appService.getInquiryList(postParam.getParams()).compose(RxHttpResponseCompat.<List<InquiryPerson>>compatResult())
                .subscribe(subscriber);
    }

    public void changeStatus(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService("https://203.0.113.10:8200",HomeService.class);
        appService.changePersonStatus(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }
}
