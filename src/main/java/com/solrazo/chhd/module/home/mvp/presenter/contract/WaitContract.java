/*
 * Declares view callbacks for an InquiryPerson list and for a status change; unlike in
 * VisitContract, the status callback passes no person.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.InquiryPerson;

import java.util.List;

public interface WaitContract {

    interface WaitView extends BaseView{

        void showWaitListSuccess(List<InquiryPerson> personList);

        void showChangePersonStatussSuccess();
    }
}
