/*
 * Exception for API failures carrying a status code and a message.
 */
package com.p.lib.common.exception;

public class ApiException extends BaseException{
    public ApiException(int status, String msg) {
        super(status, msg);
    }
}
