/*
 * Captures the application context in onCreate and exposes it, the private "lib_app" preferences
 * and the saved language to static callers.
 */
package com.p.lib.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.p.lib.util.language.LanguageConstants;

/**
 * Holds the application context and the stored language code (prefs "lib_app", key "language").
 */
public class BaseLanguageApplication extends Application {
    public static final String PREFS_NAME = "lib_app";
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Throws NullPointerException if called before onCreate has set the context.
     */
    public static SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getLanguage() {
        // Simplified Chinese when no language was saved.
        return getPreferences().getString("language", LanguageConstants.SIMPLIFIED_CHINESE);
    }
}
