/*
 * Tells whether a timestamp falls in the current calendar month, comparing year and month in the
 * default time zone.
 */
package com.common.library.utils;

import java.util.Calendar;

public class MonthUtils {

    public static boolean isCurrentMonth(long millis) {
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The year check keeps March of last year from counting as this March.
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR) && now.get(Calendar.MONTH) == c.get(Calendar.MONTH);
    }
}
