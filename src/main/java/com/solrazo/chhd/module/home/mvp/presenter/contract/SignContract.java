/*
 * Declares one view callback, with no payload, for a signature change.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;

public interface SignContract {

    interface SignView extends BaseView{

        void showChangeSignSuccess();

    }
}
