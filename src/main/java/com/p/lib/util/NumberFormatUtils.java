/*
 * Formats numbers with thousands grouping at zero, one or two decimals, and parses strings with 0
 * as the fallback.
 */
package com.p.lib.util;

import java.text.DecimalFormat;

/**
 * 数字格式化工具
 */
public class NumberFormatUtils {
    /**
     * Example: in a comma-grouping locale 1234567 gives "1,234,567", and DF_DP2 formats 3.5 as
     * "3.50".
     */
    public static final DecimalFormat DF_NDP = new DecimalFormat(",###,##0");
    public static final DecimalFormat DF_DP1 = new DecimalFormat(",###,##0.0");
    public static final DecimalFormat DF_DP2 = new DecimalFormat(",###,##0.00");



    public static String formatNumber(int number, DecimalFormat decimalFormat){
        return decimalFormat.format(number);
    }
    public static String formatNumber(long number, DecimalFormat decimalFormat){
        return decimalFormat.format(number);
    }
    public static String formatNumber(float number, DecimalFormat decimalFormat){
        return decimalFormat.format(number);
    }
    public static String formatNumber(double number, DecimalFormat decimalFormat){
        return decimalFormat.format(number);
    }
    /**
     * Null, empty or malformed input, or a value outside the int range, returns 0, which cannot be
     * told apart from a real "0".
     */
    public static int parseInt(String num){
        int result=0;
        try {
            result=Integer.parseInt(num);
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * The same fallback applies here: null or unparsable text yields 0.0.
     */
    public static double parseDouble(String num){
        double result=0;
        try {
            result=Double.parseDouble(num);
        } catch (Exception e) {
        }
        return result;
    }
}
