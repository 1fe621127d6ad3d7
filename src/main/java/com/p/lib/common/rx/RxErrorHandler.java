/*
 * Turns any Throwable from a request into a BaseException that carries a numeric code and a
 * user-facing message, and shows that message as a toast through BaseApplication.
 */
package com.p.lib.common.rx;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.p.lib.app.BaseApplication;
import com.p.lib.common.exception.ApiException;
import com.p.lib.common.exception.BaseException;
import com.p.lib.common.exception.ErrorMessageFactory;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RxErrorHandler {

    private Context mContext;

    public RxErrorHandler(Context cxt) {
        this.mContext = cxt;
    }

    public BaseException handlerError(Throwable throwable) {
        BaseException be = new BaseException();
        // ApiException keeps its own code and message; the other types get fixed codes 1 to 4, or
        // the HTTP status for a retrofit HttpException, so a 404 response becomes code 404.
        if (throwable instanceof ApiException) {
            be.setCode(((ApiException) throwable).getCode());
            be.setMessage(throwable.getMessage());
        } else if (throwable instanceof SocketException) {
            be.setCode(1);
        } else if (throwable instanceof SocketTimeoutException) {
            be.setCode(2);
        } else if (throwable instanceof JsonParseException) {
            be.setCode(3);
        } else if (throwable instanceof HttpException) {
            be.setCode(((HttpException) throwable).code());
        } else {
            be.setCode(4);
        }
        // Only the ApiException branch sets a message here, so the other branches rely on
        // ErrorMessageFactory for text looked up by the chosen code.
        if (TextUtils.isEmpty(be.getMessage())) {
            be.setMessage(ErrorMessageFactory.create(this.mContext, be.getCode()));
        }
        return be;
    }

    public void showMessage(BaseException be) {
        BaseApplication.toast(be.getMessage());
    }
}
