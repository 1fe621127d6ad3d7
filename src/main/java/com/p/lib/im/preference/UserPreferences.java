/*
 * Reads and writes notification settings in the IM preferences file, storing the status-bar config
 * as fastjson text.
 */
package com.p.lib.im.preference;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 消息提醒的设置
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

    public static boolean getNotificationToggle() {
        // Defaults to true, so notifications count as on until a false value is stored.
        return Preferences.getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * null when none has been saved
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = Preferences.getSharedPreferences().getString(KEY_STATUS_BAR_CONFIG, null);
        // Parsed with fastjson, the same library that writes the text in setStatusConfig.
        return json == null ? null : JSON.parseObject(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        Preferences.getSharedPreferences().edit().putString(KEY_STATUS_BAR_CONFIG, JSON.toJSONString(config)).apply();
    }
}
