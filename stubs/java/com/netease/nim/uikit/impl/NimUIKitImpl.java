// Stand-in for the NIM UIKit: online state is off (the IM stand-in publishes none).
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

public class NimUIKitImpl {
    private static final OnlineStateContentProvider onlineStateContentProvider = new OnlineStateContentProvider() {
        @Override
        public String getDetailDisplay(String account) {
            return "";
        }
    };

    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }
}
