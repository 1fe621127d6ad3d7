/*
 * Declares one view callback that receives a list of InquiryPerson entries.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.InquiryPerson;

import java.util.List;

public interface InquiryContract {

    interface InquiryView extends BaseView{

        void showInquiryListSuccess(List<InquiryPerson> personList);

    }
}
