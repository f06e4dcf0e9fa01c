/*
 * Formats timestamps. format serialises use of a shared SimpleDateFormat, and timeDayAgo turns a
 * past time into a relative label measured against DZUtils.getCurrentTime() and the local calendar
 * day.
 */
package com.meizu.flyme.wallet.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class TimeUtil {
    /** "yyyy-MM-dd HH:mm:ss" */
    public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Durations in milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * timeMillis written with format.
     */
    public static String format(long timeMillis, SimpleDateFormat format) {
        // SimpleDateFormat is not thread-safe; locking on the instance lets SDF be shared between
        // threads.
        synchronized (format) {
            return format.format(new Date(timeMillis));
        }
    }

    /**
     * How long ago timeMillis was, for message lists: "刚刚" (under a minute), "N分钟前",
     * "N小时前" (today), "昨天 HH:mm", "N天前" (within a week), else the date "yyyy-MM-dd".
     */
    public static String timeDayAgo(long timeMillis) {
        long now = DZUtils.getCurrentTime();
        long diff = now - timeMillis;
        // Times in the future give a negative diff and also land here.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division floors, so 150000 ms gives "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // Anything since local midnight, for example 5h30m ago, gives "5小时前".
        if (timeMillis >= startOfToday) {
            return diff / HOUR + "小时前";
        }
        if (timeMillis >= startOfToday - DAY) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timeMillis));
        }
        if (timeMillis >= startOfToday - 6 * DAY) {
            // For example, 2.5 days before midnight gives 2 + 1, so "3天前"; labels run from 2 to 7
            // days.
            return (startOfToday - timeMillis) / DAY + 1 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
