package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.OftenEntity;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class MessageP2PModel {

    public void getOftenList(String dUserId, final ErrorHandlerSubscriber<List<OftenEntity>> subscriber)  {
        HomeService appService = ServiceFactory.createService("https://203.0.113.10:8200",HomeService.class);
        appService.getOftenList(dUserId).compose(RxHttpResponseCompat.<List<OftenEntity>>compatResult())
                .subscribe(subscriber);
    }


    public void addOften(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService("https://203.0.113.10:8200",HomeService.class);
        appService.addOften(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }

    public void deleteMsg(String clinicId, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService("https://203.0.113.10:8200",HomeService.class);
        appService.deleteMsg(clinicId).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }

    public void updateMsg(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService("https://203.0.113.10:8200",HomeService.class);
        appService.updateMsg(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }
}
