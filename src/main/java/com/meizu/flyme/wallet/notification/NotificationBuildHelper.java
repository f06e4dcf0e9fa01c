/*
 * Prepares platform notification builders for posting. genNormalNotificationBuild creates a
 * builder and chooses a channel or pre-channel defaults from the sound flag. setView fills in the
 * title, text, icons and one RemoteViews for every layout slot, and setContentIntent attaches the
 * tap action. The last two return the builder they were given, so the three calls can be chained
 * on one builder. Each of them reads InitApp.AppContext, so it must be set before any call.
 */
package com.meizu.flyme.wallet.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import com.meizu.flyme.wallet.ui.base.InitApp;
import com.obrinex.fraud.R;

public class NotificationBuildHelper {
    /**
     * Channel id used when isSound is false; the channel created under it has its sound cleared.
     */
    public static final String CHANNEL_ID_NORMAL = "com.meizu.flyme.wallet.notify";
    /**
     * Channel id used when isSound is true; setSound is never called on its channel, so it keeps
     * the platform default sound.
     */
    public static final String CHANNEL_ID_SOUND = "com.meizu.flyme.wallet.notifySound";
    /**
     * Display name of both channels, also reused as the group key in genNormalNotificationBuild.
     */
    public static final String CHANNEL_NAME_NORMAL = "推送消息";

    /**
     * Returns a builder bound to a channel on API 26+ when nm is non-null, and a builder without a
     * channel id otherwise, including API 26+ with a null nm. On API 26+ the channel is registered
     * on every call, and the platform ignores later importance and sound changes for an id that
     * already exists.
     */
    public static android.app.Notification.Builder genNormalNotificationBuild(
            NotificationManager nm, boolean isSound) {
        android.app.Notification.Builder nb;
        if (nm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isSound) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_SOUND, CHANNEL_NAME_NORMAL, NotificationManager.IMPORTANCE_HIGH);
                //开启指示灯，如果设备有的话。
                channel.enableLights(true);
                // Turning vibration off and setting a single zero-length pattern keeps this
                // high-importance channel from vibrating.
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                nm.createNotificationChannel(channel);
                nb = new android.app.Notification.Builder(InitApp.AppContext, CHANNEL_ID_SOUND);
            } else {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_NORMAL, CHANNEL_NAME_NORMAL, NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                // Clearing the sound makes this channel silent, while IMPORTANCE_HIGH still lets
                // it pop up.
                channel.setSound(null, null);
                nm.createNotificationChannel(channel);
                nb = new android.app.Notification.Builder(InitApp.AppContext, CHANNEL_ID_NORMAL);
            }
        } else {
            // This builder has no channel id, so sound comes only from setDefaults below.
            nb = new android.app.Notification.Builder(InitApp.AppContext);
            //低于8.0的使用
            if (isSound) {
                nb.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        // Every builder becomes the summary of the group named CHANNEL_NAME_NORMAL; setGroup needs
        // API 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            nb.setGroup(CHANNEL_NAME_NORMAL).setGroupSummary(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nb.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        return nb;
    }

    /**
     * Uses the same RemoteViews as the legacy content and, on API 24+, as both the collapsed and
     * the expanded custom view, so one layout shows in either state. setAutoCancel removes the
     * notification when it is tapped, and the large icon is decoded from resources again on each
     * call.
     */
    public static android.app.Notification.Builder setView(android.app.Notification.Builder builder, String title, String content, RemoteViews rv) {
        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(InitApp.AppContext.getResources(), R.drawable.mz_ic_launcher))
                .setSmallIcon(R.mipmap.ic_notify_icon)
                .setContent(rv);

        // API level 24 is the first with setCustomContentView and setCustomBigContentView.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            builder.setCustomBigContentView(rv);
            builder.setCustomContentView(rv);
        }
        return builder;
    }

    /**
     * A null intent returns the builder unchanged, leaving any earlier content intent in place.
     */
    public static android.app.Notification.Builder setContentIntent(android.app.Notification.Builder builder, PendingIntent contentIntent) {
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder;
    }
}
