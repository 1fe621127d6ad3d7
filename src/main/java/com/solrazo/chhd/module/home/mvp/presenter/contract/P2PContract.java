/*
 * Declares one view callback, with no payload, for a finished inquiry.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;

public interface P2PContract {

    interface P2PView extends BaseView{

        void showOverInquirySuccess();

    }
}
