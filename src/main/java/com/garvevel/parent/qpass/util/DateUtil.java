package com.garvevel.parent.qpass.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are sent and shown as dd-MM-yyyy, times as HH:mm:ss.
 */
public class DateUtil {
    public static String todayDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    public static String timeNow() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * month is the calendar month, 1 to 12.
     */
    public static String getDateString(int year, int month, int day) {
        return String.format(Locale.US, "%02d-%02d-%04d", day, month, year);
    }
}
