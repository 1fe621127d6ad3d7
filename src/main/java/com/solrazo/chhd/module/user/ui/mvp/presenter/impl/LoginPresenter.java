/*
 * Turns screen actions into model requests and routes each successful result to the matching view
 * callback. Each method hands one model call a ProgressDialogSubscriber built on the view and
 * overrides its onNext. Three of the four also force isShowDialog to true, and none override error
 * handling.
 */
package com.solrazo.chhd.module.user.ui.mvp.presenter.impl;

import com.p.lib.common.http.PostParam;
import com.p.lib.common.rx.subscriber.ProgressDialogSubscriber;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.entity.UserEntity;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.user.ui.bean.LoginSuccessBean;
import com.solrazo.chhd.module.user.ui.mvp.model.LoginModel;
import com.solrazo.chhd.module.user.ui.mvp.presenter.contract.LoginContract;

public class LoginPresenter extends BasePresenter<LoginModel, LoginContract.LoginView> {
    public LoginPresenter(LoginModel mModel, LoginContract.LoginView mView) {
        super(mModel, mView);
    }

    /**
     * Every login adds two fixed fields, client_type "app" and login_type "d", to the caller's
     * three credentials.
     */
    public void login(String username, String password, String auth_type) {
        PostParam params = PostParam.build()
                .add("username", username)
                .add("password", password)
                .add("auth_type", auth_type)
                .add("client_type", "app")
                .add("login_type", "d");
        mModel.login(params, new ProgressDialogSubscriber<LoginSuccessBean>(mView) {
            @Override
            public void onNext(LoginSuccessBean loginSuccessBean) {
                // The parsed bean is forwarded to the view unchanged.
                mView.showLoginSuccess(loginSuccessBean);
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    /**
     * Unlike the other three requests, this one keeps the subscriber's default dialog setting.
     */
    public void getUserInfo(String id) {
        mModel.getUserInfo(id, new ProgressDialogSubscriber<DoctorEntity>(mView) {
            @Override
            public void onNext(DoctorEntity user) {
                mView.showDoctorInfoSuccess(user);
            }
        });
    }

    /**
     * The response body is ignored, so success only tells the view that the code was sent.
     */
    public void getSmsCode(String phone) {
        PostParam params = PostParam.build()
                .add("phone", phone);
        mModel.getSms(params, new ProgressDialogSubscriber<Object>(mView) {
            @Override
            public void onNext(Object o) {
                mView.showSmsSendSuccess();
            }

            @Override
            public boolean isShowDialog() {
                return true;
            }
        });
    }

    /**
     * The phone is passed as a plain string rather than wrapped in a PostParam.
     */
    public void findByPhone(String phone) {
        mModel.findByPhone(phone, new ProgressDialogSubscriber<UserEntity>(mView) {
            @Override
            public boolean isShowDialog() {
                return true;
            }

            @Override
            public void onNext(UserEntity user) {
                mView.showFindPhoneSuccess(user);
            }
        });
    }
}
