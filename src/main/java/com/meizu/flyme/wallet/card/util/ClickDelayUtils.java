package com.meizu.flyme.wallet.card.util;

import android.os.SystemClock;

/**
 * Guards against repeated clicks: a click counts only when the gap since the last counted click
 * is at least the delay (500 ms unless set; reset restores it and forgets the last click).
 */
public class ClickDelayUtils {
    private static final int DEFAULT_DELAY_TIME = 500;

    private static int sDelayTime = DEFAULT_DELAY_TIME;
    private static long sLastClickTime;

    public static synchronized void setClickDelayTime(int delayTime) {
        sDelayTime = delayTime;
    }

    /** true for a click too soon after the last one; otherwise the click is counted */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < sDelayTime) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static boolean notFastClick() {
        return !isFastClick();
    }

    public static synchronized void reset() {
        sDelayTime = DEFAULT_DELAY_TIME;
        sLastClickTime = 0;
    }
}
