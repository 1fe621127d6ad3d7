/*
 * Holds one case-history record as read-only values: the patient's name, sex code and age,
 * prescription code, diagnosis, illness, main complaint, signature, creation time, and the
 * prescribed drugs as a list of DrugBean.
 */
package com.solrazo.chhd.module.home.entity;

import java.util.List;

public class CaseHistoryBean {
    /**
     * The age is held as a String while the sex is an int code.
     */
    private String createTime, inquiryName, inquirAge, prescripCode, diagnose, illness, mainSuit, signature;
    private int inquirySex;
    private List<DrugBean> list;

    public String getCreateTime() {
        return createTime;
    }

    public String getInquiryName() {
        return inquiryName;
    }

    public int getInquirySex() {
        return inquirySex;
    }

    public String getInquirAge() {
        return inquirAge;
    }

    public String getPrescripCode() {
        return prescripCode;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public String getIllness() {
        return illness;
    }

    public String getMainSuit() {
        return mainSuit;
    }

    public String getSignature() {
        return signature;
    }

    public List<DrugBean> getList() {
        return list;
    }
}
