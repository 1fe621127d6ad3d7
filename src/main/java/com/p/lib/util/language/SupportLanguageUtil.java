/*
 * Maps language codes to Locale objects and resolves a code to a Locale. When the code is not a
 * supported key, it falls back to the system's preferred locale.
 */
package com.p.lib.util.language;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupportLanguageUtil {
    /**
     * DEFAULT and ENGLISH are the same string, so the second put replaces the first and the map
     * ends with two entries, "en" and "zh".
     */
    public static Map<String, Locale> mSupportLanguages = new HashMap<String, Locale>(7) {
        {
            put(LanguageConstants.DEFAULT, Locale.ENGLISH);
            put(LanguageConstants.ENGLISH, Locale.ENGLISH);
            put(LanguageConstants.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE);
        }
    };

    public static boolean isSupportLanguage(String language) {
        return mSupportLanguages.containsKey(language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSupportLanguage(String language) {
        // A null or unknown code, such as "fr", is not a key, so the Locale comes from the system
        // instead.
        return isSupportLanguage(language) ? mSupportLanguages.get(language) : getSystemPreferredLanguage();
    }

    /**
     * 获取系统首选语言
     *
     * @return Locale 返回系统首选语言
     *
     * Android 版本在7.0及以上时，取系统语言列表中的第一个，在7.0以下版本直接获取系统语言设置
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Locale getSystemPreferredLanguage() {
        Locale systemPreferredLanguage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemPreferredLanguage = LocaleList.getDefault().get(0);
        } else {
            systemPreferredLanguage = Locale.getDefault();
        }
        return systemPreferredLanguage;
    }
}
