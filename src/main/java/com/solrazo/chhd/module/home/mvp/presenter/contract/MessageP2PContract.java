/*
 * Declares view callbacks for the OftenEntity list, for updating and adding, which each pass a
 * message string, and for deleting, which passes nothing.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.OftenEntity;

import java.util.List;

public interface MessageP2PContract {

    interface MessageP2View extends BaseView{

        void showGetOftenListSuccess(List<OftenEntity> oftenEntityList);

        void showUpdateMsgSuccess(String msg);

        void showAddOftenSuccess(String msg);

        void showDeleteMsgSuccess();

    }
}
