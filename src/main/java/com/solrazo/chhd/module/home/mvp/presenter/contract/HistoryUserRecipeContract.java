/*
 * Declares two view callbacks that both take CaseHistoryBean lists, one for user history and one
 * for drug history, so each list arrives separately.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;

import java.util.List;

public interface HistoryUserRecipeContract {

    interface HistoryUserRecipeView extends BaseView{

        void showGetUserHistoryListSuccess(List<CaseHistoryBean> userHistoryBeanList);

        void showGetDrugHistoryListSuccess(List<CaseHistoryBean> drugHistoryBeanList);

    }
}
