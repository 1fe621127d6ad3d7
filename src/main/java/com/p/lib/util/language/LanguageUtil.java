/*
 * Returns a context whose resources use the supported locale for a language code.
 */
package com.p.lib.util.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageUtil {
    /** A context whose resources use the given language (system language when unsupported). */
    public static Context attachBaseContext(Context context, String language) {
        Locale locale = SupportLanguageUtil.getSupportLanguage(language);
        Resources resources = context.getResources();
        // A copy, so on newer versions the original resources keep their configuration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            // From Android N a separate context carries the locale; the context passed in is left
            // unchanged.
            return context.createConfigurationContext(configuration);
        }
        configuration.locale = locale;
        // Older versions change the shared resources in place and hand back the same context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
