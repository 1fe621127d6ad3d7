/*
 * Signs out of the NIM UI kit, then clears DemoCache and tears down the DropManager singleton, all
 * in one static call.
 */
package com.solrazo.chhd.module.home.im.helper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.p.lib.im.session.DemoCache;

public class LogoutHelper {
    public static void logout() {
        // 清理缓存&注销监听&清除状态
        NimUIKit.logout();
        DemoCache.clear();
        DropManager.getInstance().destroy();
    }
}
