/*
 * Declares a single view callback that receives the loaded list of DtplEntity templates.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.DtplEntity;

import java.util.List;

public interface DrugTemplateContract {

    interface DrugTemplateView extends BaseView{

        void showGetTplListSuccess(List<DtplEntity> dtplEntityList);

    }
}
