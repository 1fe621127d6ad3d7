/*
 * Counts the calendar days between two instants in GMT+8.
 */
package com.p.lib.util;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtil {
    /**
     * 返回两个时间之间相差的天数（按GMT+8的日历日计算）
     * @param startTime 起始时间
     * @param endTime   离开时间
     * @return 夜晚数
     */
    public static int getNightCount(Calendar startTime, Calendar endTime) {
        // Both arguments are changed in place, so callers' Calendars are left in GMT+8.
        startTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        endTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Example: start on day 364 of a 365-day year and end on day 2 of the next; 2 - 364 =
        // -362, the loop adds 365, and the result is 3.
        int night = endTime.get(Calendar.DAY_OF_YEAR) - startTime.get(Calendar.DAY_OF_YEAR);
        // 跨年时补上中间各年的天数
        Calendar cursor = (Calendar) startTime.clone();
        while (cursor.get(Calendar.YEAR) < endTime.get(Calendar.YEAR)) {
            night += cursor.getActualMaximum(Calendar.DAY_OF_YEAR);
            cursor.add(Calendar.YEAR, 1);
        }
        return night;
    }
}
