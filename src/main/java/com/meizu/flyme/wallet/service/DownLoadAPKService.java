/*
 * Downloads an APK from a URL into the public Downloads folder while showing a progress
 * notification, then passes the file name to DZUtils.installFile. start puts the URL and file name
 * into an intent. onCreate creates the notification channel on API 26+ and posts a notification
 * that cannot be cleared, under id 6. onHandleIntent starts a PRDownloader request whose listeners
 * update and finally cancel that same notification, and also post a whole-number percent on RxBus
 * under TAG. The builder, the manager and the throttle timestamp are fields shared between
 * onCreate and the download callbacks.
 */
package com.meizu.flyme.wallet.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.obrinex.fraud.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DownLoadAPKService extends IntentService {

    public static final String TAG = "DownLoadAPKService";
    public static final String PARAM_APK_URL = "apk";
    public static final String PARAM_APK_FILE_NAME = "fileName";
    public static final String PARAM_APK_VERSION = "version";
    private int mDownloaderId;
    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private long mCurrentTime;
    private Context mContext;
    // 通知栏消息
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";

    public DownLoadAPKService() {
        super("DownLoadAPKService");
    }

    /**
     * An empty file name is replaced by the current time in milliseconds, with no extension.
     * Exceptions from startService are printed and swallowed, so callers get no failure signal.
     */
    public static void start(Context context, String apkUrl, String fileName) {
        try {
            context.startService(new Intent(context, DownLoadAPKService.class).putExtra
                    (PARAM_APK_URL, apkUrl).putExtra(PARAM_APK_FILE_NAME, TextUtils.isEmpty(fileName) ? String.valueOf
                    (System.currentTimeMillis()) : fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mNotificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Only the pre-26 builder uses this, as its content intent; it wraps an Intent with no
        // component or action.
        PendingIntent dummyPendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent
                .FLAG_UPDATE_CURRENT);
        // From API 26 a notification must belong to a channel, so the channel is created first and
        // its id is passed to the builder. Lights, vibration and sound are switched off so that
        // each progress update stays silent.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            // 配置通知渠道的属性
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            //Vibration
            long[] VIBRATION_PATTERN = {0L};
            mChannel.setVibrationPattern(VIBRATION_PATTERN);
            //Sound
            Uri SOUND_URI = null;
            mChannel.setSound(SOUND_URI, null);
            // 最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel);

            mBuilder = new Notification.Builder(getApplicationContext(), id)
                    .setContentTitle(getResources().getString(R.string.uu_app_name).concat("下载"))
                    .setContentText("下载中...")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mz_ic_launcher))
                    .setSmallIcon(R.mipmap.ic_notify_icon);
        } else {
            mBuilder = new Notification.Builder(this)
                    .setContentTitle(getResources().getString(R.string.uu_app_name).concat("下载"))
                    .setContentText("下载中...")
                    .setContentIntent(dummyPendingIntent).setDefaults(8)
                    .setVibrate(new long[]{0}).setSound(null)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mz_ic_launcher))
                    .setSmallIcon(R.mipmap.ic_notify_icon);
        }

        mNotification = mBuilder.build();
        // FLAG_NO_CLEAR stops the user from clearing the notification while the download runs;
        // every later notify and cancel call in this class reuses id 6.
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(6, mNotification);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Seeds the throttle in the progress listener, so the first progress update is shown only
        // once 100 ms have passed.
        mCurrentTime = System.currentTimeMillis();
        String fileName = intent.getStringExtra(PARAM_APK_FILE_NAME);
        // Intents built by start never reach this branch, because start already fills in an empty
        // name; this fallback adds ".apk".
        if (TextUtils.isEmpty(fileName)) {
            fileName = String.valueOf(System.currentTimeMillis()).concat(".apk");
        }
        final String finalFileName = fileName;
        // The target directory is the external storage root plus Downloads; the request id that
        // comes back is kept in mDownloaderId.
        mDownloaderId = PRDownloader.download(intent.getStringExtra(PARAM_APK_URL),
                Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator).concat
                        (Environment.DIRECTORY_DOWNLOADS), fileName)
                .build()
                .setOnStartOrResumeListener(() -> {
                })
                .setOnPauseListener(() -> {
                })
                .setOnCancelListener(() -> mNotificationManager.cancel(6))
                .setOnProgressListener(progress -> {
                    long currentTime = System.currentTimeMillis();
                    // Drops updates that arrive within 100 ms of the last one shown, which limits
                    // how often the notification is rebuilt and the bus is posted.
                    if (currentTime - mCurrentTime < 100) {
                        return;
                    }
                    mCurrentTime = currentTime;
                    // Long division gives tenths of a percent, and dividing by 10.0f gives one
                    // decimal: 512 of 2048 bytes gives 512000/2048 = 250, so p = 25.0.
                    float p = Math.round(progress.currentBytes * 1000 / progress.totalBytes) / 10.0f;
                    // Formatting with US symbols keeps '.' as the separator, so parseFloat accepts
                    // it under any default locale. The int cast then truncates, so 37.9 becomes
                    // 37.
                    int currentPosition = (int) Float.parseFloat(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(p));
                    mBuilder.setProgress(100, currentPosition, false).setContentText("下载中".concat(String.valueOf
                            (currentPosition)).concat("%"));
                    mNotificationManager.notify(6, mBuilder.build());
                    RxBus.getInstance().post(TAG, currentPosition);
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        try {
                            mNotificationManager.cancel(6);
                            // Only the file name is passed, not the Downloads directory it was
                            // saved into.
                            DZUtils.installFile(mContext, finalFileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // A failed download only removes the progress notification; nothing is
                        // posted on RxBus.
                        mNotificationManager.cancel(6);
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
