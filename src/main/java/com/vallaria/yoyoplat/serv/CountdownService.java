/*
 * Reposts a TrialEvent on HRxBus under TAG for a limited time. startServer packs the event's three
 * fields into intent extras, and onStartCommand rebuilds the event and schedules a tick on the
 * main-thread handler. Each tick posts the event and schedules itself again after interval ms. A
 * later start replaces the running schedule, and the end time or stoptServer stops the service,
 * whose onDestroy removes the pending tick.
 */
package com.vallaria.yoyoplat.serv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evteto.hdownload.util.HRxBus;
import com.vallaria.yoyoplat.bean.TrialEvent;

/**
 * Polls after an APK install was started: posts the TrialEvent on HRxBus tag
 * "TrialCountdownService" every interval ms until its duration is over or stoptServer is called.
 */
public class CountdownService extends Service {
    public static final String TAG = "TrialCountdownService";
    private static final String EXTRA_INTERVAL = "interval";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_DURATION = "duration";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTick;

    public static void startServer(Context context, TrialEvent event) {
        context.startService(new Intent(context, CountdownService.class)
                .putExtra(EXTRA_INTERVAL, event.getInterval())
                .putExtra(EXTRA_TYPE, event.getType())
                .putExtra(EXTRA_DURATION, event.getDuration()));
    }

    public static void stoptServer(Context context) {
        context.stopService(new Intent(context, CountdownService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there are no extras to rebuild the event from, so the service stops at
        // once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        TrialEvent event = new TrialEvent(intent.getIntExtra(EXTRA_INTERVAL, 0),
                intent.getIntExtra(EXTRA_TYPE, 0), intent.getLongExtra(EXTRA_DURATION, 0));
        long end = System.currentTimeMillis() + event.getDuration();
        // Drops the tick of an earlier start, so only the newest event keeps being posted.
        mHandler.removeCallbacks(mTick);
        mTick = new Runnable() {
            @Override
            public void run() {
                // The first post comes one interval after start. With interval 1000 and duration
                // 3000, the event is posted at about 1 s and 2 s, and the check at 3 s stops the
                // service. An interval of 0 or less stops on the first tick without posting.
                if (System.currentTimeMillis() >= end || event.getInterval() <= 0) {
                    stopSelf();
                    return;
                }
                HRxBus.getInstance().post(TAG, event);
                mHandler.postDelayed(this, event.getInterval());
            }
        };
        mHandler.postDelayed(mTick, event.getInterval());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
