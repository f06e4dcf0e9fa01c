package com.meizu.flyme.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.notification.NotificationUtils;

/**
 * Handles the delete button of the ongoing notification (action "notification_cancelled", extra
 * "notification_type" = the configured notification's id): remembers when the user closed it
 * and removes it.
 */
public class MyReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_CANCELLED = "notification_cancelled";
    public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";
    private static final String TAG = MyReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_NOTIFICATION_CANCELLED.equals(intent.getAction())) {
            return;
        }
        int noticeId = intent.getIntExtra(EXTRA_NOTIFICATION_TYPE, 0);
        Log.d(TAG, "notification cancelled, id = " + noticeId);
        NotificationUtils.setClickHideTime(noticeId);
        NotificationUtils.cancelAllNotification(context);
    }
}
