/*
 * Describes one drug line in a prescription or order. The product details are read-only, while the
 * fields for usage instructions, manufacturer, production place and count can be edited. Because
 * it is Serializable, a whole instance can be put into an Intent or Bundle.
 */
package com.solrazo.chhd.module.home.entity;

import java.io.Serializable;

public class DrugBean implements Serializable {
    /**
     * id has no accessor in this class. name, specifications and unitPrice have getters only, and
     * the price is kept as text.
     */
    private String id, name, manufactor, productionPlace, specifications, unitPrice, usage, dosage, cycle, attention;
    /**
     * The quantity defaults to 0 until setCount is called.
     */
    private int count;

    public String getName() {
        return name;
    }

    public String getManufactor() {
        return manufactor;
    }

    public void setManufactor(String manufactor) {
        this.manufactor = manufactor;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
