/*
 * Declares one view callback that receives the orders as DrugOrderBean items wrapped in a
 * PageBean, not as a bare list.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.entity.PageBean;
import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.DrugOrderBean;

public interface DrugOrderContract {

    interface DrugOrderView extends BaseView{

        void showGetDrugOrderListSuccess(PageBean<DrugOrderBean> orderBeanPageBean);

    }
}
