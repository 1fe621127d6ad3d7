// Stand-in for the NIM IM SDK: the sign-in service; keeps the signed-in account.
package com.netease.nimlib.sdk.auth;

public class AuthService {
    private String account;

    public void login(LoginInfo info) {
        account = info.getAccount();
    }

    public String getAccount() {
        return account;
    }

    public void logout() {
        account = null;
    }
}
