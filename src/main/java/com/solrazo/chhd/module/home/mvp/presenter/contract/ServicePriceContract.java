/*
 * Declares view callbacks for a loaded ServicePriceEntity and for a finished price update; the
 * update callback carries no data.
 */
package com.solrazo.chhd.module.home.mvp.presenter.contract;

import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.entity.ServicePriceEntity;

public interface ServicePriceContract {

    interface ServicePriceView extends BaseView{

       void showGetServicePriceSuccess(ServicePriceEntity servicePriceEntity);

       void showUpdateServicePriceSuccess();
    }
}
