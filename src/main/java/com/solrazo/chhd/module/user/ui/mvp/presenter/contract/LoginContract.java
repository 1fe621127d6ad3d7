/*
 * Declares the callbacks a view implements so a presenter can hand it each successful result:
 * login, doctor details, a sent SMS code and a phone lookup.
 */
package com.solrazo.chhd.module.user.ui.mvp.presenter.contract;

import com.p.lib.entity.DoctorEntity;
import com.p.lib.entity.UserEntity;
import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.user.ui.bean.LoginSuccessBean;

/**
 * @description: 登录模块契约接口
 */
public interface LoginContract {
    interface LoginView extends BaseView {
        void showLoginSuccess(LoginSuccessBean successBean);

        void showDoctorInfoSuccess(DoctorEntity entity);

        void showSmsSendSuccess();

        void showFindPhoneSuccess(UserEntity entity);
    }
}
