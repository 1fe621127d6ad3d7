/*
 * Holds a single service price, kept as text.
 */
package com.solrazo.chhd.module.home.entity;

public class ServicePriceEntity {
    private String servicePrice;

    public String getServicePrice() {
        return servicePrice;
    }
}
