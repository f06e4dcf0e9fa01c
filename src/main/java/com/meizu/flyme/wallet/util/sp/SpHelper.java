package com.meizu.flyme.wallet.util.sp;

import android.os.Build;

import com.meizu.flyme.wallet.logger.Log;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Keeps a stopping activity from blocking on SharedPreferences writes. After onStop the
 * ActivityThread waits for every pending apply() (QueuedWork's finishers); clearing that list
 * from onStop lets the writes complete in the background instead. Works by reflection and does
 * nothing where the fields aren't there.
 */
public class SpHelper {
    private static final String TAG = "SpHelper";

    /** call from onStop */
    public static void tryHackActiviyTHread() {
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Object lock = staticField(queuedWork, "sLock");
                Object finishers = staticField(queuedWork, "sFinishers");
                if (lock != null && finishers instanceof Collection) {
                    synchronized (lock) {
                        ((Collection<?>) finishers).clear();
                    }
                }
            } else {
                Object finishers = staticField(queuedWork, "sPendingWorkFinishers");
                if (finishers instanceof Collection) {
                    ((Collection<?>) finishers).clear();
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "tryHackActiviyTHread " + e);
        }
    }

    private static Object staticField(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
