/*
 * A single eagerly created instance holds a list of activities that callers add and remove.
 */
package com.p.lib.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The activities currently alive, in start order.
 */
public class AppActivityManager {
    private static final AppActivityManager instance = new AppActivityManager();
    /**
     * Unsynchronized LinkedList; remove drops only the first matching entry, so an activity added
     * twice stays in once.
     */
    private final List<Activity> activities = new LinkedList<>();

    public static AppActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
