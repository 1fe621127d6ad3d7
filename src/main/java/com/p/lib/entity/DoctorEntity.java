/*
 * Holds a doctor's profile, filled by Gson from JSON and also stored as JSON under "user" by
 * BaseApplication. Nested Tags give list items their view type, and DUserSynthesize carries an
 * inquiry count and a score.
 */
package com.p.lib.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

// The doctor's profile as the server sends it.
public class DoctorEntity {

    /**
     * Gson matches JSON keys to these field names, so renaming one also stops it reading profiles
     * already saved in preferences.
     */
    private String id, name, userName, title, headPhoto, signature, infoDesc, specDesc;
    private int status, dType;
    /**
     * Stays null when the JSON has no tags key.
     */
    private List<Tags> tags;
    private DUserSynthesize dUserSynthesize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInfoDesc() {
        return infoDesc;
    }

    public String getSpecDesc() {
        return specDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getdType() {
        return dType;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public DUserSynthesize getdUserSynthesize() {
        return dUserSynthesize;
    }

    /**
     * A speciality label; one without text is the "add" cell (item type 2), others are type 1.
     */
    public static class Tags implements MultiItemEntity {

        private String specLabel;

        /**
         * Gson uses this no-argument constructor when building Tags from JSON.
         */
        public Tags() {
        }

        public Tags(String specLabel) {
            this.specLabel = specLabel;
        }

        public String getSpecLabel() {
            return specLabel;
        }

        @Override
        public int getItemType() {
            // A null or empty label gives type 2, anything else type 1: new Tags() is 2, new
            // Tags("x") is 1, and even " " is 1.
            return specLabel == null || specLabel.length() == 0 ? 2 : 1;
        }
    }

    /**
     * The doctor's statistics.
     */
    public static class DUserSynthesize {

        private int inquiryCount;
        private String score;

        public int getInquiryCount() {
            return inquiryCount;
        }

        public String getScore() {
            return score;
        }
    }
}
