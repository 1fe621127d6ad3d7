/*
 * Base observer that logs every error and maps it through RxErrorHandler, then either toasts the
 * message or, for code 401, broadcasts a login-expiry notice.
 */
package com.p.lib.common.rx.subscriber;

import android.content.Intent;
import android.os.Bundle;

import com.p.lib.app.BaseApplication;
import com.p.lib.common.exception.BaseException;
import com.p.lib.common.rx.RxErrorHandler;

public abstract class ErrorHandlerSubscriber<T> extends DefualtSubscriber<T> {

    private RxErrorHandler rxErrorHandler;

    public ErrorHandlerSubscriber(RxErrorHandler rxErrorHandler) {
        this.rxErrorHandler = rxErrorHandler;
    }

    @Override
    public void onError(Throwable t) {

        t.printStackTrace();
        BaseException be = rxErrorHandler.handlerError(t);
        // A 401 can come from an HTTP status or from an ApiException code; receivers of
        // "base_action_login_expires_hint" read the message from the "LOGIN_HINT" extra, and no
        // toast is shown.
        if (be.getCode() == 401) {
            Intent intent = new Intent("base_action_login_expires_hint");
            Bundle bundle = new Bundle();
            bundle.putString("LOGIN_HINT", be.getMessage());
            intent.putExtras(bundle);
            BaseApplication.getLocalBroadcastManager().sendBroadcast(intent);
        } else {
            rxErrorHandler.showMessage(be);
        }
    }
}
