/*
 * Builds and posts two kinds of notification, and two independent java.util.Timer loops keep them
 * refreshed. The ongoing one is persistent, has a custom layout and is driven by an
 * OngoingNotificationBean; the other is a heads-up notification driven by a NotificationBean. The
 * ongoing loop (startTask/stopTask) re-enters sendOngoingNotificationIfNeed every stored number of
 * seconds, and the polling loop (startNormalTask/stopNormalTask) re-enters sendNotificationIfNeed
 * every stored number of minutes. All state is static: a lazily fetched NotificationManager, a
 * main-looper Handler for image loads and toasts, and both timers with their periods. Eligibility
 * checks read send times from preferences, and each heads-up post writes those times back.
 */
package com.meizu.flyme.wallet.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.activity.SecurityScanActivity;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.NotificationBean;
import com.meizu.flyme.wallet.card.bean.OngoingNotificationBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.DeepLinkUtils;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.PushUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.obrinex.fraud.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安全通知栏通知.
 */
public class NotificationUtils implements Handler.Callback {
    private static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Durations in milliseconds: MINUTE is 60,000 and DAY is 86,400,000. They turn stored seconds
     * and minutes into Timer periods and turn elapsed times back into whole minutes or days.
     */
    private static long SECOND = 1000;
    private static long MINUTE = SECOND * 60;
    private static long DAY = MINUTE * 60 * 24;

    /**
     * Fetched lazily from whichever context first reaches a send or cancel method, then shared by
     * every method and by the image callbacks, which use it without a null check.
     */
    private static NotificationManager mNotificationManager;
    /**
     * The ongoing notification is posted on the CHANNELID channel with lights, vibration and sound
     * turned off. CHANNELNAME is also used as its group key.
     */
    public static final String CHANNELID = "com.meizu.flyme.wallet.ant";
    public static final String CHANNELNAME = "防诈骗通知";
    public static final String CHANNELID_NORMAL = "com.meizu.flyme.wallet.notify";
    public static final String CHANNELNAME_NORMAL = "推送消息";
    public static final String CHANNELID_SOUND = "com.meizu.flyme.wallet.notifySound";

    /**
     * Ongoing refresh loop. Both fields are null while it is stopped, because a cancelled Timer
     * cannot be scheduled again and stopTask clears them so that startTask builds fresh ones.
     */
    private static TimerTask mTimerTask;
    private static Timer mTimer;
    /**
     * Heads-up polling loop, managed the same way by startNormalTask and stopNormalTask.
     */
    private static TimerTask mNormalTimerTask;
    private static Timer mNormalTimer;
    /**
     * Created on the main looper the first time images must be loaded or a toast shown. Image
     * requests and toast creation are posted through it.
     */
    private static Handler mHandler;
    /**
     * Period in seconds that the ongoing timer was last scheduled with. updateNoticeSendInterval
     * compares against it to skip rescheduling when the value has not changed.
     */
    private static int sNoticeSendInterval = 0;
    /**
     * Period in minutes that the polling timer was last scheduled with, always clamped to at least
     * 1 before use.
     */
    private static int sPollingMonitorTime = 0;

    /**
     * Runs on every tick of the ongoing timer, so each tick re-reads the configuration and then
     * either refreshes the notification or stops the loop.
     */
    public static void sendOngoingNotificationIfNeed() {
        sendOngoingNotificationIfNeedNew();
    }

    private static void sendOngoingNotification(Context context, String title, String keyword, String content) {
        try {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
            }
            if (mNotificationManager != null) {
                Notification notification  = getOngoingNotification(context, title, keyword, content);
                mNotificationManager.notify(1235, notification);
                Log.d(TAG, "sendOngoingNotification");
                startTask();
            }
        } catch (Throwable e) {
            Log.e(TAG, "sendOngoingNotification  exception : " + e);
        }
    }

    /**
     * Builds, without posting, a persistent notification with a custom layout whose icon and title
     * coloring depend on keyword, and whose body and two buttons each open a different screen. Any
     * exception is logged and null is returned, so callers must check the result before passing it
     * to notify.
     */
    public static Notification getOngoingNotification(Context context, String title, String keyword, String content) {
        try {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
            }
            NotificationCompat.Builder builder ;
            // On Android O and later a channel must exist before posting. Re-creating a channel
            // with an existing ID keeps the importance, sound and vibration it was first created
            // with; only its name and description can change.
            if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNELID, CHANNELNAME,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                mNotificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(InitApp.AppContext, CHANNELID);
            } else {
                builder = new NotificationCompat.Builder(InitApp.AppContext);
            }

            // The body opens the security home screen. notice_click_type values 1, 2 and 3 let the
            // target tell the body and the two buttons apart. The request codes 1, 2 and 3 keep
            // their PendingIntents distinct, so FLAG_UPDATE_CURRENT on one does not replace
            // another's extras.
            Intent clickIntent = new Intent(context, SecurityHomeActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("from_notification", true);
            clickIntent.putExtra("notice_click_type", 1);
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.AppContext, 1, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // An empty or null keyword selects the custom_ongoing_notification_blue icon and a
            // plain title. Any non-empty keyword selects custom_ongoing_notification_red and
            // colors the matches in the title.
            boolean hasWrong = TextUtils.isEmpty(keyword);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_ongoing_notification_layout);
            remoteViews.setImageViewResource(R.id.iv_icon,
                    hasWrong ? R.mipmap.custom_ongoing_notification_blue :
                            R.mipmap.custom_ongoing_notification_red);

            remoteViews.setImageViewResource(R.id.iv_click_btn1, R.mipmap.custom_ongoing_notification_news_black);
            remoteViews.setImageViewResource(R.id.iv_click_btn2, R.mipmap.custom_ongoing_notification_monitor_black);

            // When SecurityHomeActivity.getIntent returns null, this button is given a null
            // PendingIntent instead of an Intent carrying extras.
            PendingIntent pendingIntent1 = null;
            Intent intent = SecurityHomeActivity.getIntent(context, 2);
            if (intent != null) {
                intent.putExtra("from_notification", true);
                intent.putExtra("notice_click_type", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent1 = PendingIntent.getActivity(InitApp.AppContext, 2, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.click_layout_1, pendingIntent1);

            // The second button opens the scan screen with a CardRiskBean whose check type is set
            // to 1 and marks the click as type 3.
            CardRiskBean bean = new CardRiskBean();
            bean.setCheckType(1);
            Intent intent2 = SecurityScanActivity.getIntent(context, bean);
            PendingIntent pendingIntent2 = null;
            if (intent2 != null) {
                intent2.putExtra("from_notification", true);
                intent2.putExtra("notice_click_type", 3);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent2 = PendingIntent.getActivity(InitApp.AppContext, 3, intent2,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.click_layout_2, pendingIntent2);
            // matcherTitle treats keyword as a regular expression and colors every match with the
            // ARGB value 0xFFF04A34. The builder below still gets the uncolored title as plain
            // text.
            if (!TextUtils.isEmpty(keyword)) {
                remoteViews.setTextViewText(com.vallaria.ad.R.id.title, matcherTitle(title, keyword, 0xFFF04A34));
            } else {
                remoteViews.setTextViewText(com.vallaria.ad.R.id.title, title);
            }
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, content);

            builder.setContentTitle(title)
                    .setContentText(content)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(BitmapFactory.decodeResource(InitApp.AppContext.getResources(), R.drawable.mz_ic_launcher))
                    .setSmallIcon(R.mipmap.ic_notify_icon)
                    .setContent(remoteViews)
            ;

            // From Android N the same RemoteViews is set as both the collapsed and the expanded
            // custom view, so expanding the notification shows the same layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomBigContentView(remoteViews);
                builder.setCustomContentView(remoteViews);
            }

            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            // Marks this notification as the summary of a group keyed by CHANNELNAME.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                builder.setGroup(CHANNELNAME)
                        .setGroupSummary(true);

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            Notification notification = builder.build();
            // FLAG_NO_CLEAR stops the user's clear-all action from removing the notification. The
            // flags are assigned after build() so the builder cannot override them.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.priority = Notification.PRIORITY_MAX;
            return notification;
        } catch (Throwable e) {
            Log.e(TAG, "getOngoingNotification exception : " + e);
        }
        return null;
    }

    /**
     * A null bean from ConfigUtils stops the refresh timer, so ticks end until a later post calls
     * startTask again. Otherwise the notification is rebuilt and posted with the application
     * context.
     */
    public static void sendOngoingNotificationIfNeedNew() {
        OngoingNotificationBean ongoingNotificationBean = ConfigUtils.getInstance().getOngoingNotificationBean();
        Log.e(TAG, "sendOngoingNotificationIfNeedNew ongoingNotificationBean = " + ongoingNotificationBean);
        if (ongoingNotificationBean != null) {
            sendOngoingNotificationNew(InitApp.getAppContext(), ongoingNotificationBean);
        } else {
            stopTask();
        }
    }

    /**
     * Builds the configuration-driven ongoing notification and posts it under the bean's own
     * notification id, either at once or after its layout's remote images have resolved. Each post
     * calls startTask, which starts the refresh loop only if it is not already running. Null
     * arguments only log. Because any exception is caught and logged before notify is reached, a
     * failure leaves a previously posted notification as it was.
     */
    public static void sendOngoingNotificationNew(Context context, OngoingNotificationBean ongoingNotificationBean) {
        if (context == null || ongoingNotificationBean == null) {
            Log.e(TAG, "ongoingNotificationBean is null");
            return;
        }
        try {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
            }
            NotificationCompat.Builder builder ;
            if (mNotificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNELID, CHANNELNAME,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                mNotificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(InitApp.AppContext, CHANNELID);
            } else {
                builder = new NotificationCompat.Builder(InitApp.AppContext);
            }

            // A non-empty click URL becomes an ACTION_VIEW intent on that URI; otherwise a tap
            // opens MainActivity. The same intent is also handed to the layout factory.
            String clickUrl = ongoingNotificationBean.getClickUrl();
            Intent clickIntent = null;
            if (!TextUtils.isEmpty(clickUrl)) {
                Uri uri = Uri.parse(clickUrl);
                clickIntent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                clickIntent = new Intent(context, MainActivity.class);
            }
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("from_notification", true);
            clickIntent.putExtra("notice_click_type", 1);
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.AppContext, 1, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }

            // The counter and the map are passed to NotificationLayoutFactory together with the
            // bean. The map pairs layout view ids with image URLs to fetch. The counter is a
            // one-element array so the anonymous callbacks below can decrement it.
            final int[] imageNum = {0};
            Map<Integer, String> imageUrlMap = new HashMap<>();
            RemoteViews remoteViews = NotificationLayoutFactory.generateRemoteView(ongoingNotificationBean, imageNum, imageUrlMap, clickIntent);
            builder.setContentTitle(ongoingNotificationBean.getTitle())
                    .setContentText(ongoingNotificationBean.getSubtitle())
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(BitmapFactory.decodeResource(InitApp.AppContext.getResources(), R.drawable.mz_ic_launcher))
                    .setSmallIcon(R.mipmap.ic_notify_icon)
                    .setContent(remoteViews)
            ;

            // Unlike getOngoingNotification, the custom views are set on every API level here, and
            // NotificationCompat applies them where the platform supports them.
            builder.setCustomBigContentView(remoteViews);
            builder.setCustomContentView(remoteViews);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                builder.setGroup(CHANNELNAME)
                        .setGroupSummary(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            Notification notification = builder.build();
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.priority = Notification.PRIORITY_MAX;

            // When images are pending, posting is deferred until every one has either loaded or
            // failed. Glide's into() must be called on the main thread, which is why the loop is
            // posted to the main-looper handler.
            if (imageUrlMap.size() > 0) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(() -> {
                    try {
                        for(Map.Entry<Integer,String> entry: imageUrlMap.entrySet()){
                            int resId = entry.getKey();
                            String url = entry.getValue();
                            Glide.with(InitApp.getAppContext())
                                    .asBitmap()
                                    .load(url)
                                    .into(new SimpleTarget<Bitmap>() {
                                              @Override
                                              public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                  Log.d(TAG, "onResourceReady url = " + url);
                                                  // Each result, success or failure, decrements the
                                                  // counter while holding the array's lock. The
                                                  // callback that takes it to exactly zero posts the
                                                  // notification. For example, with two URLs the post
                                                  // happens once, after the second result. A null
                                                  // bitmap leaves that view's image as the layout set
                                                  // it.
                                                  synchronized (imageNum) {
                                                      imageNum[0]--;
                                                      if (bitmap != null) {
                                                          remoteViews.setImageViewBitmap(resId, bitmap);
                                                      }
                                                      if (imageNum[0] == 0) {
                                                          mNotificationManager.notify(ongoingNotificationBean.getNotificationId(), notification);
                                                          Log.d(TAG, "sendOngoingNotification");
                                                          startTask();
                                                      }
                                                  }
                                              }

                                              @Override
                                              public void onLoadFailed(Drawable errorDrawable) {
                                                  Log.d(TAG, "onLoadFailed url = " + url);
                                                  super.onLoadFailed(errorDrawable);
                                                  synchronized (imageNum) {
                                                      imageNum[0]--;
                                                      // A failed load puts ic_defalut_image_small into the
                                                      // slot and still counts toward the total, so one bad
                                                      // URL does not hold back the post.
                                                      remoteViews.setImageViewResource(resId, R.drawable.ic_defalut_image_small);
                                                      if (imageNum[0] == 0) {
                                                          mNotificationManager.notify(ongoingNotificationBean.getNotificationId(), notification);
                                                          Log.d(TAG, "sendOngoingNotification");
                                                          startTask();
                                                      }
                                                  }
                                              }
                                          }
                                    );
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "imageUrlMap exception : " + e);
                    }
                });
            } else {
                // No remote images: post straight away and start the refresh loop.
                mNotificationManager.notify(ongoingNotificationBean.getNotificationId(), notification);
                Log.d(TAG, "sendOngoingNotification");
                startTask();
            }

        } catch (Throwable e) {
            Log.e(TAG, "getOngoingNotification exception : " + e);
        }
    }

    /**
     * 取消所有通知.
     *
     * @param context 上下文
     */
    public static void cancelAllNotification(Context context) {
        try {
            // Cancels every notification this app has posted, both ongoing and heads-up.
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
            }
            if (mNotificationManager != null) {
                mNotificationManager.cancelAll();
            }
        } catch (Exception e) {
            Log.e(TAG, "cancelOngoingNotification Exception: " + e);
        }

        // Only the ongoing refresh loop is stopped, so it cannot repost. The heads-up polling
        // timer keeps running and may post again.
        stopTask();
    }

    /**
     * Starts the ongoing refresh loop only once. While mTimerTask exists, later calls (every post
     * makes one) do nothing, so the period stays as first read. The stored value is in seconds:
     * the default 60 gives a first tick after 60,000 ms and then one every 60,000 ms.
     * Timer.schedule throws IllegalArgumentException for a period of zero or less, so the stored
     * interval must be positive.
     */
    public static void startTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            Log.d(TAG, "startTask");
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sendOngoingNotificationIfNeed();
                }
            };
            sNoticeSendInterval = getNoticeSendInterval();
            mTimer.schedule(mTimerTask, SECOND * sNoticeSendInterval, SECOND * sNoticeSendInterval);
        }
    }

    /**
     * Acts only while a loop is running. In that case it cancels the old Timer, which ends its
     * thread, and reschedules with newTime seconds as both delay and period. When no loop runs,
     * nothing changes, not even sNoticeSendInterval, and the next startTask reads the interval
     * from preferences.
     */
    public static void updateNoticeSendInterval(int newTime) {
        if (sNoticeSendInterval != newTime) {
            if (mTimerTask != null && mTimer != null) {
                Log.d(TAG, "startTask");
                mTimer.cancel();
                mTimerTask.cancel();
                sNoticeSendInterval = newTime;
                // a cancelled Timer or TimerTask cannot be scheduled again
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        sendOngoingNotificationIfNeed();
                    }
                };
                mTimer.schedule(mTimerTask, SECOND * sNoticeSendInterval, SECOND * sNoticeSendInterval);
            }
        }
    }

    /**
     * Cancels and clears both objects so the next startTask creates fresh ones. When the loop is
     * already stopped, a call only logs.
     */
    public static void stopTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        Log.d(TAG, "stopTask");
    }

    /**
     * Runs on every polling tick. It reads the current heads-up configuration, posts it on the
     * notification board and/or files it in the message center as its flags say, then reports the
     * outcome. A null configuration only logs.
     */
    public static void sendNotificationIfNeed() {
        NotificationBean notificationBean = ConfigUtils.getInstance().getNotificationBean();
        if (notificationBean != null) {
            int showType = 0;
            boolean enabled = false;
            // If the enabled check throws, enabled stays false. That removes 1 and 4 from showType
            // and suppresses the floating toast, but sendNotification still posts.
            try {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(InitApp.getAppContext());
                enabled = notificationManagerCompat.areNotificationsEnabled();
            } catch (Exception e) {
                Log.e(TAG, "areNotificationsEnabled Exception : " + e);
            }
            Log.e(TAG, "areNotificationsEnabled = " + enabled);
            if (notificationBean.isNoticeBoardDisplay()) {
                // showType is a bit sum: 1 for a board post while system notifications are
                // enabled, 2 for the message center, 4 for the floating toast. For example, board
                // plus message center with notifications enabled and no suspension gives 3.
                showType += enabled ? 1 : 0;
                sendNotification(notificationBean, enabled);
            } else {
                Log.e(TAG, "not show notification");
            }

            if (notificationBean.isMessageCenterDisplay()) {
                showType += 2;
                MessageBean messageBean = new MessageBean();
                messageBean.setPushType(1);
                messageBean.setTitle(notificationBean.getTitle());
                messageBean.setBtnText(notificationBean.getButtonText());
                messageBean.setContent(notificationBean.getSubtitle());
                messageBean.setGoContent(notificationBean.getClickUrl());
                // The message id joins the notification id with the hash code of the freshly built
                // MessageBean.
                String msgId = "notify_" + notificationBean.getNotificationId() + "_" + messageBean.hashCode();
                messageBean.setMsgId(msgId);
                PushUtils.getInstance().getMessagePresenter().loadMessage(messageBean);
            }

            // Bit 4 needs all three: the bean's suspension flag, the user's notify setting and
            // system notifications enabled. sendNotification applies the same test before creating
            // the toast.
            showType += notificationBean.isOpenSuspension()
                    && SPUtils.isOpenSettingNotifySwitch()
                    && enabled ? 4 : 0;

            // Reported under mz_report_heads_up_notify_send with the bean's id, notification id
            // and notice type as strings.
            Map<String, String> params = new HashMap<>();
            params.put("show_type", String.valueOf(showType));
            params.put("_id_", String.valueOf(notificationBean.getId()));
            params.put("notification_id", String.valueOf(notificationBean.getNotificationId()));
            params.put("notification_type", String.valueOf(notificationBean.getNoticeType()));

            ReportCardUtils.report("mz_report_heads_up_notify_send", params);
        } else {
            Log.e(TAG, "notificationBean is null");
        }
    }

    /**
     * Builds and posts a heads-up notification for the bean, deferring the post until remote
     * images resolve, as the ongoing path does. After posting it records the send time under both
     * the global and the per-type key, which isInNoticeInterval reads to space later sends. It
     * then makes sure the polling loop runs and may show a floating toast. Uri.parse throws on a
     * null click URL; the Throwable handler catches it and nothing is posted.
     */
    public static void sendNotification(final NotificationBean notificationBean, boolean enabled) {
        try {
            Log.e(TAG, "sendNotification " + notificationBean + ", has sound = " + notificationBean.isOpenNoticeVoice());

            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) InitApp.getAppContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
            }

            Notification.Builder builder = NotificationBuildHelper.genNormalNotificationBuild(mNotificationManager,
                    notificationBean.isOpenNoticeVoice());

            Uri uri = Uri.parse(notificationBean.getClickUrl());
            Intent clickIntent = new Intent(Intent.ACTION_VIEW, uri);
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("from_notification", true);
            clickIntent.putExtra("from_heads_up_notification", true);

            // This showType uses only the configuration flags, ignoring the system and user
            // switches that sendNotificationIfNeed checks. Board, message center and suspension
            // together give 1 + 2 + 4 = 7. It travels as an extra on the click intent.
            int showType = (notificationBean.isNoticeBoardDisplay() ? 1 : 0)
                    + (notificationBean.isMessageCenterDisplay() ? 2 : 0)
                    + (notificationBean.isOpenSuspension() ? 4 : 0);

            clickIntent.putExtra("showType", String.valueOf(showType));
            clickIntent.putExtra("_id_", String.valueOf(notificationBean.getId()));
            clickIntent.putExtra("notification_id", String.valueOf(notificationBean.getNotificationId()));
            clickIntent.putExtra("notification_type", String.valueOf(notificationBean.getNoticeType()));
            // setFlags replaces the flags added earlier, leaving FLAG_ACTIVITY_NEW_TASK alone,
            // which is the same value.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.AppContext, 1, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Same counting scheme as the ongoing path: NotificationLayoutFactory receives the
            // counter and the map, and each image callback below decrements the counter.
            final int[] imageNum = {0};
            Map<Integer, String> imageUrlMap = new HashMap<>();
            RemoteViews remoteViews = NotificationLayoutFactory.generateNorRemoteView(notificationBean, imageNum, imageUrlMap, clickIntent);
            NotificationBuildHelper.setView(builder, notificationBean.getTitle(), notificationBean.getSubtitle(), remoteViews);
            NotificationBuildHelper.setContentIntent(builder, pendingIntent);

            Notification notification = builder.build();
            notification.priority = Notification.PRIORITY_MAX;

            if (imageUrlMap.size() > 0) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.post(() -> {
                    try {
                        for(Map.Entry<Integer,String> entry: imageUrlMap.entrySet()){
                            int resId = entry.getKey();
                            String url = entry.getValue();
                            // ImageLoader.justGetBitmap fetches each URL. Each success or failure
                            // decrements the shared counter under its lock, and only the result
                            // that brings it to zero posts.
                            ImageLoader.justGetBitmap(InitApp.getAppContext(), url, new ImageLoader.OnBitmapCallback() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    Log.d(TAG, "onResourceReady url = " + url);
                                    synchronized (imageNum) {
                                        imageNum[0]--;
                                        if (bitmap != null) {
                                            remoteViews.setImageViewBitmap(resId, bitmap);
                                        }
                                        if (imageNum[0] == 0) {
                                            mNotificationManager.notify(notificationBean.getNotificationId(), notification);
                                            Log.d(TAG, "sendNotification");
                                            // One timestamp is written to both keys, so global and
                                            // per-type spacing count from the same moment.
                                            long l = DZUtils.getCurrentTime();
                                            updateAllNotifyLastSendTime(l);
                                            updateLastSendTime(notificationBean, l);
                                            startNormalTask();
                                            // The toast is created through a second post to the
                                            // main looper, after the notify call has finished.
                                            boolean openNotifySwitch = notificationBean.isOpenSuspension() && SPUtils.isOpenSettingNotifySwitch() && enabled;
                                            if (openNotifySwitch && mHandler != null) {
                                                mHandler.post(() -> {
                                                    NotificationToastUtil.getInstance().createToast(notificationBean);
                                                });
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    Log.d(TAG, "onLoadFailed url = " + url);
                                    synchronized (imageNum) {
                                        imageNum[0]--;
                                        // A failed load shows ic_defalut_image_small and still
                                        // counts toward the total, so the notification is posted
                                        // without that image.
                                        remoteViews.setImageViewResource(resId, R.drawable.ic_defalut_image_small);
                                        if (imageNum[0] == 0) {
                                            mNotificationManager.notify(notificationBean.getNotificationId(), notification);
                                            Log.d(TAG, "sendNotification");
                                            updateAllNotifyLastSendTime(DZUtils.getCurrentTime());
                                            updateLastSendTime(notificationBean, DZUtils.getCurrentTime());
                                            startNormalTask();
                                            boolean openNotifySwitch = notificationBean.isOpenSuspension() && SPUtils.isOpenSettingNotifySwitch() && enabled;
                                            if (openNotifySwitch && mHandler != null) {
                                                mHandler.post(() -> {
                                                    NotificationToastUtil.getInstance().createToast(notificationBean);
                                                });
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "imageUrlMap exception : " + e);
                    }
                });
            } else {
                // No remote images: post at once, record both send times, make sure polling runs,
                // and optionally show the toast.
                mNotificationManager.notify(notificationBean.getNotificationId(), notification);
                Log.d(TAG, "sendNotification");
                long l = DZUtils.getCurrentTime();
                updateAllNotifyLastSendTime(l);
                updateLastSendTime(notificationBean, l);
                startNormalTask();
                boolean openNotifySwitch = notificationBean.isOpenSuspension() && SPUtils.isOpenSettingNotifySwitch() && enabled;
                if (openNotifySwitch) {
                    // The handler may not exist yet on this path, because only the image path
                    // creates it before this point.
                    if (mHandler == null) {
                        mHandler = new Handler(Looper.getMainLooper());
                    }
                    mHandler.post(() -> {
                        NotificationToastUtil.getInstance().createToast(notificationBean);
                    });
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "sendNotification  exception : " + e);
        }
    }


    /**
     * 关键字变色 标题.
     *
     * @param title   标题
     * @param keyword 等待变色关键字
     * @param colorId 等待给关键字的颜色
     * @return 变色文本
     */
    public static SpannableString matcherTitle(String title, String keyword, int colorId) {
        SpannableString sp = new SpannableString(title);
        try {
            // keyword is compiled as a regular expression, and the find loop colors every match.
            // For example, title "2 risks, 1 risk" with keyword "risk" colors [2,6) and [11,15).
            // An invalid pattern throws PatternSyntaxException, which is logged, and the title is
            // returned uncolored.
            Pattern p = Pattern.compile(keyword);
            Matcher m = p.matcher(sp);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                sp.setSpan(new ForegroundColorSpan(colorId), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Log.e(TAG, "matcherTitle Exception: " + e);
        }
        return sp;
    }

    /**
     * 是否在服务开启时间内
     *
     * @return 开启时间内 =true 否则=false
     */
    private static boolean isInOpenTime(int startTime, int endTime) {
        // Hours are whole hours from 0 to 23 in the device's default time zone, with the end hour
        // excluded. A start and end of 0 mean no window, so nothing is sent.
        if (startTime == 0 && endTime == 0) {
            return false;
        }
        Time time = new Time();
        time.set(DZUtils.getCurrentTime());
        int now = time.hour;
        Log.d(TAG, "startTime = " + startTime + ", endTime = " + endTime + ", now = " + now);
        // A start later than the end wraps past midnight: 22 to 6 is open at 23 and at 5 but
        // closed at 6 and at 12. Otherwise 9 to 18 is open from 9 through 17. Equal non-zero
        // bounds match no hour.
        if (startTime > endTime) {
            return (now >= startTime || now < endTime);
        } else {
            return (now >= startTime && now < endTime);
        }
    }

    /**
     * The ongoing notification is due only when all three hold: within its hours, one of its
     * status ids matches, and DeepLinkUtils.resolveAction accepts its click URL. A null bean is
     * never due.
     */
    public static boolean isInValidity(OngoingNotificationBean ongoingNotificationBean) {
        if (ongoingNotificationBean != null) {
            if (isInOpenTime(ongoingNotificationBean.getNoticeStartTime(), ongoingNotificationBean.getNoticeEndTime())
                    && isValidStatus(ongoingNotificationBean)
                    && DeepLinkUtils.resolveAction(InitApp.getAppContext(), ongoingNotificationBean.getClickUrl())) {
                return true;
            } else {
                Log.e(TAG, "not need send notify");
            }
        }
        return false;
    }


    /**
     * minute is the minimum gap, in minutes, since any heads-up post of any type. The bean's own
     * notice interval limits posts of its own type.
     */
    public static boolean isInValidity(NotificationBean notificationBean, int minute) {
        if (notificationBean != null) {
            if (isInOpenTime(notificationBean.getNoticeStartTime(), notificationBean.getNoticeEndTime())
                    && isInNoticeInterval(notificationBean, minute) && isValidStatus(notificationBean)) {
                return true;
            } else {
                Log.e(TAG, "not need send notify");
            }
        }
        return false;
    }

    private static boolean isInNextShowTime(OngoingNotificationBean bean) {
        long currentTime =System.currentTimeMillis();
        long clickHideTime = getClickHideTime(bean);
        long time = (clickHideTime - currentTime) / (1000 * 60 * 60);
        return time >= bean.getSecondDisplayInterval();
    }

    private static boolean isInNoticeInterval(NotificationBean notificationBean, int minute) {
        // Two gaps, both in whole truncated minutes: first since the last post of this notice type
        // against the bean's interval, then since any post against minute. For example, a type
        // interval of 120 with the last same-type post 90 minutes ago fails. A global minute of 30
        // with any post 20 minutes ago also fails. Missing records read as 0, and Math.abs treats
        // a clock moved backwards as elapsed time.
        Long currentTime = DZUtils.getCurrentTime();
        long lastSendTime = getLastSendTime(notificationBean);
        int lastTime = (int) (Math.abs(currentTime - lastSendTime) / MINUTE);
        int noticeInterval = notificationBean.getNoticeInterval();
        Log.d(TAG, "isInNoticeInterval currentTime = " + currentTime + ", lastTime = " + lastSendTime + ", interval = " + lastTime + ", noticeInterval = " + noticeInterval);
        if (lastTime < noticeInterval) {
            Log.d(TAG, "not in notice interval");
            return false;
        } else {
            long allNotifyLastSendTime = getAllNotifyLastSendTime();
            lastTime = (int) (Math.abs(currentTime - allNotifyLastSendTime) / MINUTE);
            Log.d(TAG, "isInNoticeInterval allLastTime = " + allNotifyLastSendTime + ", interval = " + lastTime + ", noticeTimeInterval = " + minute);
            if (lastTime < minute) {
                Log.d(TAG, "not in notice interval");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Passes only when the effective-condition list is non-empty and contains the security status
     * for this notice type, and that status is above 0. A null or empty list never passes.
     */
    private static boolean isValidStatus(NotificationBean notificationBean) {
        if (notificationBean != null) {
            List<Integer> statusList = notificationBean.getEffectiveCondition();
            Log.d(TAG, "isValidStatus statusList = " + statusList);
            if (statusList != null && statusList.size() > 0) {
                int status = SecurityInfoManager.getManager().getSecurityStatus(notificationBean.getNoticeType());
                Log.d(TAG, "status = " + status + ", type = " + notificationBean.getNoticeType());
                if (status > 0 && statusList.contains(status)) {
                    return true;
                }
            }
        }
        Log.d(TAG, "not valid status");
        return false;
    }
    /**
     * Three separate codes are each mapped to ids, and a match in displayUserStatus for any one of
     * them passes: the user status to 1–6, days since last wallet use to 7–10, and the banner
     * status to 11–15. For example, user status 10 maps to id 3. A null or empty list never
     * passes.
     */
    private static boolean isValidStatus(OngoingNotificationBean ongoingNotificationBean) {
        if (ongoingNotificationBean != null) {
            List<Integer> statusList = ongoingNotificationBean.getDisplayUserStatus();
            Log.d(TAG, "ongoing isValidStatus statusList = " + statusList);
            if (statusList != null && statusList.size() > 0) {
                int id = 0;
                int status = SamoyedManager.getUserStatus();
                switch (status) {
                    case -2:
                    case -1:
                        id = 1;
                        break;
                    case 0:
                        id = 2;
                        break;
                    case 1:
                    case 10:
                    case 11:
                        id = 3;
                        break;
                    case 2:
                        id = 4;
                        break;
                    case 3:
                        id = 5;
                        break;
                    case 4:
                        id = 6;
                        break;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        id = 4;
                        break;
                    default:
                        break;
                }

                Log.d(TAG, "ongoing user status = " + id);
                if (id > 0  && statusList.contains(id)) {
                    return true;
                }

                long lastTime = SPUtils.getLastUseWalletTime();
                long currentTime = System.currentTimeMillis();
                int id2 = 0;
                // days since the wallet was last used
                int time = (int) (Math.abs(currentTime - lastTime) / DAY);
                // Whole days after integer division: 23 hours gives 0 and id 7, 36 hours gives 1
                // and id 8, 4 days 20 hours gives 4 and id 9, and 5 days gives id 10.
                if (time <= 0) {
                    id2 = 7;
                } else if (time <= 1) {
                    id2 = 8;
                } else if (time <= 4) {
                    id2 = 9;
                } else if (time > 4) {
                    id2 = 10;
                }

                Log.d(TAG, "ongoing wallet status = " + id2);
                if (id2 > 0 && statusList.contains(id2)) {
                    return true;
                }

                // Banner codes 1, 2, 3, 4 and 7 map to 15, 12, 13, 14 and 11. Any other code
                // yields no id and cannot match.
                int bannerId = SecurityInfoManager.getManager().getSecurityBannerStatus();
                int id3 = 0;
                switch (bannerId) {
                    case 1:
                        id3 = 15;
                        break;
                    case 2:
                        id3 = 12;
                        break;
                    case 3:
                        id3 = 13;
                        break;
                    case 4:
                        id3 = 14;
                        break;
                    case 7:
                        id3 = 11;
                        break;
                    default:
                        break;
                }
                Log.d(TAG, "ongoing security status = " + id3);
                if (id3 > 0 && statusList.contains(id3)) {
                    return true;
                }
                Log.d(TAG, "ongoing not valid  id = " + ongoingNotificationBean.getId());
            }
        } else {
            Log.d(TAG, "ongoing not valid status");
        }
        return false;
    }

    /**
     * Per-type send time stored under "last_send_time_<noticeType>" in the "notifyConfig" file. It
     * reads 0 when never written or when the bean is null.
     */
    private static long getLastSendTime(NotificationBean notificationBean) {
        long lastTime = 0;
        if (notificationBean != null) {
            lastTime = (long) SPUtils.get(InitApp.getAppContext(), "last_send_time_" + notificationBean.getNoticeType(), 0L, "notifyConfig");
        }
        return lastTime;
    }

    private static void updateLastSendTime(NotificationBean notificationBean, Long lastTime) {
        if (notificationBean != null) {
            SPUtils.put(InitApp.getAppContext(), "last_send_time_" + notificationBean.getNoticeType(), lastTime, "notifyConfig");
        }
    }

    /**
     * Global send time shared by every notice type. sendNotification writes it together with the
     * per-type key.
     */
    private static long getAllNotifyLastSendTime() {
        return (long) SPUtils.get(InitApp.getAppContext(), "last_send_time", 0L, "notifyConfig");
    }

    private static void updateAllNotifyLastSendTime(Long lastTime) {
        SPUtils.put(InitApp.getAppContext(), "last_send_time", lastTime, "notifyConfig");
    }

    /**
     * Stores the current wall-clock time keyed by noticeId. getClickHideTime looks it up by
     * bean.getId(), so callers must pass that id for the two to meet. A missing key reads as 0.
     */
    public static void setClickHideTime(int noticeId) {
        SPUtils.put(InitApp.getAppContext(), "notification_click_hide_time_" + noticeId, System.currentTimeMillis(), "notifyConfig");
    }

    public static long getClickHideTime(OngoingNotificationBean bean) {
        return (long) SPUtils.get(InitApp.getAppContext(), "notification_click_hide_time_" + bean.getId(), 0L, "notifyConfig");
    }

    /**
     * 获取常驻通知发送时间间隔
     *
     * @return 秒数
     */
    public static int getNoticeSendInterval() {
        // Read by startTask when it creates the loop. A running loop changes period only through
        // updateNoticeSendInterval.
        int home_page_days = (int) SPUtils.get(InitApp.getAppContext(), "noticeSendInterval", 60, "switch");
        return home_page_days;
    }

    /**
     * 存放常驻通知发送时间间隔（秒）
     *
     * @param time 相隔时间，秒
     */
    public static void setNoticeSendInterval(int time) {
        // Takes effect the next time startTask creates the loop.
        SPUtils.put(InitApp.getAppContext(), "noticeSendInterval", time, "switch");
    }

    /**
     * 获取轮询检测时间间隔
     *
     * @return 分钟数
     */
    public static int getPollingMonitorTime() {
        // Read by startNormalTask when it creates the polling loop. Values below 1 are raised to 1
        // minute there.
        int monitorTime = (int) SPUtils.get(InitApp.getAppContext(), "pollingMonitorTime", 10, "switch");
        return monitorTime;
    }

    /**
     * 存放轮询检测时间间隔（分钟）
     *
     * @param time 相隔时间，分钟
     */
    public static void setPollingMonitorTime(int time) {
        SPUtils.put(InitApp.getAppContext(), "pollingMonitorTime", time, "switch");
    }

    public static void startNormalTask(int newTime) {
        // If either timer object is missing, this falls back to startNormalTask(), which uses the
        // stored preference rather than newTime. Otherwise it reschedules only when the value
        // changed: newTime 0 or negative becomes 1 minute, and the first tick comes after 10
        // seconds.
        if (mNormalTimer == null || mNormalTimerTask == null) {
            startNormalTask();
        } else {
            if (sPollingMonitorTime != newTime) {
                mNormalTimer.cancel();
                mNormalTimerTask.cancel();
                sPollingMonitorTime = newTime;
                sPollingMonitorTime = sPollingMonitorTime > 1 ? sPollingMonitorTime : 1;
                // a cancelled Timer or TimerTask cannot be scheduled again
                mNormalTimer = new Timer();
                mNormalTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(TAG, "NormalTimerTask " + num++);
                        sendNotificationIfNeed();
                    }
                };
                mNormalTimer.schedule(mNormalTimerTask, 10000, sPollingMonitorTime * MINUTE);
            }
        }
    }

    /**
     * Tick counter used only in log messages. It is incremented on the timer threads.
     */
    private static int num = 0;

    /**
     * Starts the polling loop only once. While mNormalTimerTask exists, further calls (every
     * heads-up post makes one) change nothing. With the stored default of 10, the first tick comes
     * after 10,000 ms and then one every 600,000 ms.
     */
    public static void startNormalTask() {
        if (mNormalTimer == null) {
            mNormalTimer = new Timer();
        }
        if (mNormalTimerTask == null) {
            Log.d(TAG, "startNormalTask");
            mNormalTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.d(TAG, "NormalTimerTask " + num++);
                    sendNotificationIfNeed();
                }
            };
            sPollingMonitorTime = getPollingMonitorTime();
            sPollingMonitorTime = sPollingMonitorTime > 1 ? sPollingMonitorTime : 1;
            mNormalTimer.schedule(mNormalTimerTask, 10000, sPollingMonitorTime * MINUTE);
        }
    }

    /**
     * Cancels and clears both objects so the next startNormalTask rebuilds them. Its log text is
     * the same as stopTask's.
     */
    public static void stopNormalTask() {
        if (mNormalTimer != null) {
            mNormalTimer.cancel();
            mNormalTimer = null;
        }
        if (mNormalTimerTask != null) {
            mNormalTimerTask.cancel();
            mNormalTimerTask = null;
        }
        Log.d(TAG, "stopTask");
    }

    public static NotificationBean convertNotificationBean(NotificationBean notificationBean) {
        // Sorts the special notices in place, lowest priorLevel first, so the bean's own list is
        // reordered. The first notice whose landing URL DeepLinkUtils.resolveAction accepts
        // replaces the display fields; levels 3, 1, 2 are tried as 1, then 2, then 3. With no
        // list, an empty list or no resolvable URL, the input is returned as it was.
        List<NotificationBean.SpecialNoticeBean> specialNotices = notificationBean.getSpecialNotices();
        if (specialNotices != null && specialNotices.size() > 0) {
            Collections.sort(specialNotices, new Comparator<NotificationBean.SpecialNoticeBean>() {
                @Override
                public int compare(NotificationBean.SpecialNoticeBean o1, NotificationBean.SpecialNoticeBean o2) {
                    return o1.getPriorLevel() - o2.getPriorLevel();
                }
            });
            for (NotificationBean.SpecialNoticeBean specialNoticeBean : specialNotices) {
                if (DeepLinkUtils.resolveAction(InitApp.getAppContext(), specialNoticeBean.getLandingUrl())) {
                    notificationBean = setValue(notificationBean, specialNoticeBean);
                    break;
                }
            }

        }
        return notificationBean;
    }

    /**
     * Writes the override onto a clone, so the caller's bean keeps its own values. If clone()
     * throws, the exception is swallowed and the original is returned without the override.
     */
    private static NotificationBean setValue(NotificationBean notificationBean, NotificationBean.SpecialNoticeBean specialNoticeBean) {
        try {
            NotificationBean clone = notificationBean.clone();
            clone.setImage(specialNoticeBean.getPicInfo());
            clone.setClickType(specialNoticeBean.getLandingType());
            clone.setClickUrl(specialNoticeBean.getLandingUrl());
            clone.setLandingParam(specialNoticeBean.getLandingParam());
            clone.setSubtitle(specialNoticeBean.getSubtitle());
            clone.setSubtitleKeyword(specialNoticeBean.getSubtitleKeyword());
            clone.setSubtitleKeywordColor(specialNoticeBean.getSubtitleColor());
            clone.setTitle(specialNoticeBean.getTitle());
            clone.setTitleKeyword(specialNoticeBean.getTitleKeyword());
            clone.setTitleKeyWorldColor(specialNoticeBean.getTitleColor());
            clone.setButtonText(specialNoticeBean.getButtonText());
            return clone;
        } catch (Exception e) {
        }
        return notificationBean;
    }

    /**
     * Returns false for every message, so a Handler built with this callback goes on to run its
     * own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
