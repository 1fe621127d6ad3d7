/*
 * Wraps four message endpoints of HomeService: listing OftenEntity items for a user, adding one,
 * deleting one by id and updating one. Every method creates a fresh service from ServiceFactory,
 * calls one endpoint, applies an RxHttpResponseCompat transformer and subscribes the given
 * ErrorHandlerSubscriber. Outcomes therefore arrive only through that subscriber. The class keeps
 * no state, so the calls do not depend on one another's order.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.OftenEntity;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class MessageP2PModel {

    /**
     * The list reply goes through compatResult with the List type, so the subscriber receives
     * typed entities rather than a plain Object.
     */
    public void getOftenList(String dUserId, final ErrorHandlerSubscriber<List<OftenEntity>> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.getOftenList(dUserId).compose(RxHttpResponseCompat.<List<OftenEntity>>compatResult())
                .subscribe(subscriber);
    }


    public void addOften(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.addOften(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }

    /**
     * Takes the id as a plain string instead of a PostParam.
     */
    public void deleteMsg(String id, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.deleteMsg(id).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }

    public void updateMsg(PostParam postParam, final ErrorHandlerSubscriber<Object> subscriber)  {
        HomeService appService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        appService.updateMsg(postParam.getPostParamsJson()).compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }
}
