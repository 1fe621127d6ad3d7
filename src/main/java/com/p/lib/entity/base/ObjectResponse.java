/*
 * Server envelope that adds a typed data payload to BaseResponse.
 */
package com.p.lib.entity.base;

public class ObjectResponse<T> extends BaseResponse {

    public T data;
}
