package com.p.lib.common.exception;

/**
 * An error with a code (HTTP status, server code or local code 1-4) and a message to show.
 */
public class BaseException extends Exception {
    private int code;
    private String message;

    public BaseException() {
    }

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
