// Stand-in for the NIM UIKit: display names; the stand-in keeps no user directory, so the name is the account.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class UserInfoHelper {
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return account;
    }
}
