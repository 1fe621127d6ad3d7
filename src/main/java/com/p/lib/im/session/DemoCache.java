/*
 * Keeps the IM account and an application context in static fields; Preferences reads its file
 * through this context, so setContext must run first.
 */
package com.p.lib.im.session;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM account signed in and the application context the IM preferences are kept with.
 */
public class DemoCache {

    private static Context context;

    private static String account;

    public static void setContext(Context context) {
        // Storing the application context means passing an activity here does not hold on to that
        // activity.
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void clear() {
        // Only the account is reset; the context stays for later preference reads.
        account = null;
    }

    /**
     * 默认的状态栏提醒：响铃并振动
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return new StatusBarNotificationConfig();
    }
}
