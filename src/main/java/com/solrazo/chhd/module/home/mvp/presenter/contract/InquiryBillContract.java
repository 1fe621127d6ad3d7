/*
 * Declares one view callback that receives the loaded list of BillBean entries.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.BillBean;

import java.util.List;

public interface InquiryBillContract {

    interface InquiryBillView extends BaseView{

        void showGetInquiryBillListSuccess(List<BillBean> billBeanList);

    }
}
