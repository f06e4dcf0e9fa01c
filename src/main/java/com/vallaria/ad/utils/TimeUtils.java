package com.vallaria.ad.utils;

import java.util.Calendar;

/**
 * Time helpers of the ad module.
 */
public class TimeUtils {
    /** the time (ms) falls on the current local day */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
