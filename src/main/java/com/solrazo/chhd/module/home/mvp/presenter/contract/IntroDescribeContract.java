/*
 * Declares view callbacks for a loaded DoctorEntity and for a completed profile update; the update
 * callback carries no data.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.entity.DoctorEntity;
import com.p.lib.mvp.presenter.BaseView;

public interface IntroDescribeContract {

    interface IntroDescribeView extends BaseView{

        void showDoctorInfoSuccess(DoctorEntity doctorEntity);

        void updateDuserInfoSuccess();
    }
}
