/*
 * Saves and loads string lists as Gson JSON in the same "lib_app" preferences as BaseApplication.
 */
package com.p.lib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.p.lib.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * String lists kept as JSON in the app's preferences.
 */
public class SharedPreferencesHelper {

    /**
     * Keys share that file with "user", "token" and "language", so they must not collide; an
     * absent key gives a new empty list.
     */
    public static List<String> getList(String key) {
        String json = BaseApplication.getPreferences().getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void SavaList(String key, List<String> list) {
        BaseApplication.getPreferences().edit().putString(key, new Gson().toJson(list)).apply();
    }
}
