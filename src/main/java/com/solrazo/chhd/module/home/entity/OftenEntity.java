/*
 * One saved quick phrase. The id identifies it for update and delete, and msg is the text that
 * gets sent.
 */
package com.solrazo.chhd.module.home.entity;

public class OftenEntity {
    private String id, msg;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
