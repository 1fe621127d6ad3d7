/*
 * Holds one drug order as read-only values: the order code, the total price as text, and its drugs
 * as DrugBean items.
 */
package com.solrazo.chhd.module.home.entity;

import java.util.List;

public class DrugOrderBean {
    private String orderCode, totalPrice;
    private List<DrugBean> list;

    public String getOrderCode() {
        return orderCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<DrugBean> getList() {
        return list;
    }
}
