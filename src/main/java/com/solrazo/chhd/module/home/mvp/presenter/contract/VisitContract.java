/*
 * Declares view callbacks for a list of InquiryPerson and for a status change, which passes the
 * affected InquiryPerson back.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.InquiryPerson;

import java.util.List;

public interface VisitContract {

    interface VisitView extends BaseView{

        void showVisitListSuccess(List<InquiryPerson> visitList);

        void showChangeStatusSuccess(InquiryPerson person);

    }
}
