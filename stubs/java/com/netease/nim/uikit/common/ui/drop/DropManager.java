// Stand-in for the NIM UIKit: the unread-badge drag manager (the stand-in shows no badges, so there is nothing to release).
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager instance = new DropManager();

    public static DropManager getInstance() {
        return instance;
    }

    public void destroy() {
    }
}
