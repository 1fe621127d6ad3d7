/*
 * Declares a view callback that receives the found DrugBean items together with the drug name that
 * was searched.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.DrugBean;

import java.util.List;

public interface FindDrugContract {

    interface FindDrugView extends BaseView{

        void showFindDrugSuccess(List<DrugBean> drugBeans,String drugName);

    }
}
