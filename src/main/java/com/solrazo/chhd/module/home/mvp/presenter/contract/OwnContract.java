/*
 * Declares one view callback that receives the url of the new head photo.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;

public interface OwnContract {

    interface OwnView extends BaseView{

        void showChangeHeadPhotoSuccess(String url);

    }
}
