/*
 * Language code keys; DEFAULT reuses the English code "en".
 */
package com.p.lib.util.language;

public class LanguageConstants {
    public static final String ENGLISH = "en";
    public static final String SIMPLIFIED_CHINESE = "zh";
    public static final String DEFAULT = ENGLISH;
}
