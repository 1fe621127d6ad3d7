/*
 * Holds one bill as read-only values: pname, amount, creation time, code and avatar as strings,
 * plus an integer status. There are no setters.
 */
package com.solrazo.chhd.module.home.entity;

public class BillBean {
    private String pname, billAmount, createTime, billCode, avatar;
    private int billStatus;

    public String getPname() {
        return pname;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBillStatus() {
        return billStatus;
    }
}
