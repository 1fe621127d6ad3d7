package com.p.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" times.
 */
public class DateUtil {
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMD_CN = "yyyy年MM月dd日";
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static Date parse(String dateString) throws ParseException {
        return new SimpleDateFormat(dateFormatYMDHMS, Locale.CHINA).parse(dateString);
    }

    /** The server time in the given format; the text as it came when it is not a server time. */
    public static String getStringByFormat(String dateString, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).format(parse(dateString));
        } catch (Exception e) {
            return dateString;
        }
    }

    /** "刚刚", "N分钟前" or "N小时前" within a day, else the given format. */
    public static String formatDateStr2Desc(String dateString, String format) {
        Date date;
        try {
            date = parse(dateString);
        } catch (Exception e) {
            return dateString;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 0 || minutes >= 24 * 60) {
            return new SimpleDateFormat(format, Locale.CHINA).format(date);
        } else if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        }
        return minutes / 60 + "小时前";
    }

    /** Today's weekday, e.g. "星期一". */
    public static String getWeek() {
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
