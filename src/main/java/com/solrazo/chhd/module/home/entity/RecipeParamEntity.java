/*
 * Carries a prescription request as public serializable fields: consultation and party ids,
 * diagnosis and complaint text, a signature, the patient's name, age and sex, and two DrugBean
 * lists.
 */
package com.solrazo.chhd.module.home.entity;

import java.io.Serializable;
import java.util.List;

public class RecipeParamEntity implements Serializable {
    public String inquiryId;
    public String dUserId;
    public String pUserId;
    public String dAccId;
    public String hUserId;
    public String hAccId;
    public String diagnose;
    public String illness;
    public String mainSuit;
    public String signature;
    public String inquiryName;
    public String inquirAge;
    public int inquirySex;
    public List<DrugBean> list;
    public List<DrugBean> dPrescripDetails;
}
