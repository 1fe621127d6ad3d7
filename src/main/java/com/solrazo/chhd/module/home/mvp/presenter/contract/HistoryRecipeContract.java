/*
 * Declares a single view callback that receives a list of CaseHistoryBean records.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;

import java.util.List;

public interface HistoryRecipeContract {

    interface HistoryRecipeView extends BaseView{

        void showGetHistoryListSuccess(List<CaseHistoryBean> historyBeans);

    }
}
