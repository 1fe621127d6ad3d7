package com.p.lib.entity;

// A user found by phone: the doctor's id.
public class UserEntity {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
