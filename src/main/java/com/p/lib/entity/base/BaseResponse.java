package com.p.lib.entity.base;

// Envelope of every server answer: {"code":0,"msg":"...","data":...}; code 0 means success.
public class BaseResponse {

    public int code;
    public String msg;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }
}
