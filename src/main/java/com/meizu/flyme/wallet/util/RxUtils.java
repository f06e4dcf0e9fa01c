package com.meizu.flyme.wallet.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Timers whose ticks arrive on the main thread.
 */
public class RxUtils {

    /**
     * One tick (0) after millis ms.
     */
    public static Observable<Long> delay(int millis) {
        return Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ticks 0, 1, 2... the first after initialDelay, then every period.
     */
    public static Observable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ticks 0, 1, 2... the first after initialDelay seconds, then every period seconds.
     */
    public static Observable<Long> interval(int initialDelay, int period) {
        return interval(initialDelay, period, TimeUnit.SECONDS);
    }
}
