/*
 * Fetches the template list for a dUserId from HomeService.getTplList. The response is unwrapped
 * with compatResult and the DtplEntity list goes to the subscriber; createService is called on
 * every request.
 */
package com.solrazo.chhd.module.home.mvp.model;

import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.home.entity.DtplEntity;
import com.solrazo.chhd.module.home.retrofit.HomeService;

import java.util.List;

public class DrugTemplateModel {

    public void getDrugTemplateList(String dUserId, ErrorHandlerSubscriber<List<DtplEntity>> subscriber) {
        HomeService homeService = ServiceFactory.createService(HomeService.base_url, HomeService.class);
        homeService.getTplList(dUserId)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
