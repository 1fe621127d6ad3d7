/*
 * Lazily creates one shared single-chat customization on first request and returns that same
 * object afterwards.
 */
package com.p.lib.im.session;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * 单聊界面的定制
 */
public class SessionHelper {

    private static SessionCustomization p2pCustomization;

    public static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
        }
        return p2pCustomization;
    }
}
