/*
 * Network calls for the login module. Each method creates a UserService for UserService.base_url
 * through ServiceFactory and issues one request. The response is passed through an
 * RxHttpResponseCompat transformer and then subscribed to the caller's ErrorHandlerSubscriber.
 * Results and errors reach the caller only through that subscriber.
 */
package com.solrazo.chhd.module.user.ui.mvp.model;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.RxHttpResponseCompat;
import com.p.lib.common.rx.subscriber.ErrorHandlerSubscriber;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.entity.UserEntity;
import com.p.lib.retrofit.ServiceFactory;
import com.solrazo.chhd.module.user.ui.bean.LoginSuccessBean;
import com.solrazo.chhd.module.user.ui.retrofit.UserService;

/**
 * 登录model
 */

public class LoginModel {


    public void login(PostParam parmas, ErrorHandlerSubscriber<LoginSuccessBean> subscriber) {
        // A new service is created on every call; the class keeps no state between requests.
        UserService userService = ServiceFactory.createService(UserService.base_url, UserService.class);
        // The login parameters are sent as the JSON produced by getPostParamsJson.
        userService.login(parmas.getPostParamsJson())
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }


    /**
     * 获取医生信息
     *
     * @param subscriber
     */
    public void getUserInfo(String id, ErrorHandlerSubscriber<DoctorEntity> subscriber) {
        UserService userService = ServiceFactory.createService(UserService.base_url, UserService.class);
        userService.getUserInfo(id)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }

    public void getSms(PostParam params, ErrorHandlerSubscriber<Object> subscriber) {
        UserService userService = ServiceFactory.createService(UserService.base_url, UserService.class);
        // Sends the parameter collection from getParams rather than JSON. The response uses
        // compatResultObject typed as Object, so no specific entity is expected.
        userService.getSmsCode(params.getParams())
                .compose(RxHttpResponseCompat.<Object>compatResultObject())
                .subscribe(subscriber);
    }


    /**
     * 通过手机号查询用户
     *
     * @param phone
     * @param subscriber
     */
    public void findByPhone(String phone, ErrorHandlerSubscriber<UserEntity> subscriber) {
        UserService userService = ServiceFactory.createService(UserService.base_url, UserService.class);
        // The phone string is passed straight to the service, and the matching UserEntity reaches
        // the subscriber.
        userService.findByPhone(phone)
                .compose(RxHttpResponseCompat.compatResult())
                .subscribe(subscriber);
    }
}
