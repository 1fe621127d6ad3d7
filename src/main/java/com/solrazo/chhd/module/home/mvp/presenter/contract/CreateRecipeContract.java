/*
 * Declares view callbacks for writing a recipe and adding a template; neither carries a payload.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;

public interface CreateRecipeContract {

    interface CreateRecipeView extends BaseView{

        void showWriteRecipeSuccess();

        void showAddTplSuccess();

    }
}
