package com.solrazo.chhd.module.user.ui.bean;

// Answer of /sys/login: the access token and the doctor's IM account.
public class LoginSuccessBean {

    private String access_token;
    private User user;

    public String getAccess_token() {
        return access_token;
    }

    public User getUser() {
        return user;
    }

    public static class User {

        private String accId, accToken;

        public String getAccId() {
            return accId;
        }

        public String getAccToken() {
            return accToken;
        }
    }
}
