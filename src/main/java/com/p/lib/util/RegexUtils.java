/*
 * Checks phone text against one precompiled pattern.
 */
package com.p.lib.util;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * Eleven digits: 1, then 3 to 9, then nine more; a number starting 12 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number. */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
