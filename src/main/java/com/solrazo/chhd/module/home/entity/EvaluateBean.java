/*
 * Holds one evaluation as read-only values: score and content as strings, a creation time, and the
 * reviewer as a nested PUser.
 */
package com.solrazo.chhd.module.home.entity;

public class EvaluateBean {
    private String score, content, createTime;
    private PUser pUser;

    public String getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public PUser getPUser() {
        return pUser;
    }

    /**
     * The reviewer's display name and avatar, as attached to an evaluation.
     */
    public static class PUser {
        private String userName, avatar;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
