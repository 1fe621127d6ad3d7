/*
 * Declares one view callback that receives the loaded list of EvaluateBean items.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.EvaluateBean;

import java.util.List;

public interface EvaluateContract {

    interface EvaluateView extends BaseView{

        void showGetEvaluateListSuccess(List<EvaluateBean> evaluateBeans);

    }
}
