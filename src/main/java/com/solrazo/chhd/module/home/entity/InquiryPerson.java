/*
 * Holds one patient consultation record as plain serializable fields with getters and setters. The
 * list adapters read its avatar, name, symptom, status, date and follow-up count.
 */
package com.solrazo.chhd.module.home.entity;

import java.io.Serializable;

public class InquiryPerson implements Serializable {
    /**
     * Every String here starts as null. Age and createTime are kept as text, and the adapters turn
     * createTime into a year-month-day label.
     */
    private String dAccid, pAccid, pUserId, dUserId, inquiryName, avatar, symptomDesc, drugStoreName, hAccid, symptom, inquiryStatusName, age, lastNews, createTime, delFlag, pInquiryId;
    /**
     * inquiryStatus is a numeric code, and the follow-up adapter gives statuses 3 and 4 their own
     * labels. inquiryStatusName is a ready-made text label that the inquiry adapter shows
     * directly.
     */
    private int inquiryStatus, sex;
    /**
     * Int fields default to 0 until set; a followCount of 0 makes the follow-up list show its
     * not-followed text instead of a count.
     */
    private int id, followCount;
    /**
     * The only field with a starting value, so gethUserId returns an empty string, not null, on a
     * record where it was never set.
     */
    private String hUserId="";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSymptomDesc() {
        return symptomDesc;
    }

    public void setSymptomDesc(String symptomDesc) {
        this.symptomDesc = symptomDesc;
    }

    public String getLastNews() {
        return lastNews;
    }

    public void setLastNews(String lastNews) {
        this.lastNews = lastNews;
    }

    public int getInquiryStatus() {
        return inquiryStatus;
    }

    public void setInquiryStatus(int inquiryStatus) {
        this.inquiryStatus = inquiryStatus;
    }

    public String getInquiryStatusName() {
        return inquiryStatusName;
    }

    public void setInquiryStatusName(String inquiryStatusName) {
        this.inquiryStatusName = inquiryStatusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * Accessor names keep each field's lower-case one-letter prefix, as in getdUserId and
     * sethAccid.
     */
    public String getdUserId() {
        return dUserId;
    }

    public void setdUserId(String dUserId) {
        this.dUserId = dUserId;
    }

    public String getpUserId() {
        return pUserId;
    }

    public void setpUserId(String pUserId) {
        this.pUserId = pUserId;
    }

    /**
     * Reads pInquiryId although its name drops the p prefix, while the setter keeps it;
     * getInquiryId and setpInquiryId work on the same field.
     */
    public String getInquiryId() {
        return pInquiryId;
    }

    public void setpInquiryId(String inquiryId) {
        this.pInquiryId = inquiryId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getInquiryName() {
        return inquiryName;
    }

    public void setInquiryName(String inquiryName) {
        this.inquiryName = inquiryName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getdAccid() {
        return dAccid;
    }

    public void setdAccid(String dAccid) {
        this.dAccid = dAccid;
    }

    public String getpAccid() {
        return pAccid;
    }

    public void setpAccid(String pAccid) {
        this.pAccid = pAccid;
    }

    public String gethAccid() {
        return hAccid;
    }

    public void sethAccid(String hAccid) {
        this.hAccid = hAccid;
    }

    public String gethUserId() {
        return hUserId;
    }

    public void sethUserId(String hUserId) {
        this.hUserId = hUserId;
    }

    public String getDrugStoreName() {
        return drugStoreName;
    }

    public void setDrugStoreName(String drugStoreName) {
        this.drugStoreName = drugStoreName;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }
}
