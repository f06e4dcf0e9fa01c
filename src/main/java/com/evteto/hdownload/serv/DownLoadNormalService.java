/*
 * Downloads an APK in the background, shows a progress notification, and opens the system
 * installer once the file is in the public Downloads folder. Each start intent names the file from
 * its package name, else its title, else the last URL path segment, else a random UUID, always
 * with ".apk" appended. If the file already exists, the download is skipped and the installer is
 * opened at once. If the name's hash is already in the shared Constant.nitificationId collection,
 * the intent is ignored as a download in progress. PRDownloader callbacks then update or cancel
 * the notification and post start, success or install events on HRxBus.
 */
package com.evteto.hdownload.serv;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.evteto.hdownload.R;
import com.evteto.hdownload.constant.Constant;
import com.evteto.hdownload.util.HRxBus;
import com.evteto.hdownload.util.StringUtils;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

public class DownLoadNormalService extends IntentService {
    public static final String TAG = "DownLoadNormalService";
    public static final String ACTION_DLE_START = "com.evteto.hdownload.DownLoadNormalService.action.ACTION_DLE_START";
    public static final String ACTION_DLE_SUCCESS = "com.evteto.hdownload.DownLoadNormalService.action.ACTION_DLE_SUCCESS";
    public static final String ACTION_INSTALL_START = "com.evteto.hdownload.DownLoadNormalService.action.ACTION_INSTALL_START";
    public static final String PARAM_APK_URL = "apk";
    public static final String PARAM_PACKNAME = "packname";
    public static final String PARAM_TITLE = "title";
    private NotificationManager mNotificationManager;
    private Notification.Builder mBuilder;
    private Context mContext;
    /**
     * Time of the last drawn progress update, reset when each intent starts, so the notification
     * redraws at most once per 100 ms.
     */
    private long mCurrentTime;
    /**
     * Notification id of the latest download, the hashCode of its file name; it is also the marker
     * for that download in Constant.nitificationId.
     */
    private int currentId;
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";
    public final String suffix = ".apk";
    /**
     * Reassigned by every handled intent, so callbacks of an earlier download must not read it.
     */
    private String fileName = "";
    public DownLoadNormalService() {
        super("DownLoadNormalService");
    }

    /**
     * 获取外置SD卡路径
     */
    public static String getAbsolutePath() {
        // On API 17 only, this reflectively builds Environment$UserEnvironment with argument 0 and
        // asks it for the storage directory. Any reflection failure is printed and falls through
        // to the public API below.
        if (Build.VERSION.SDK_INT == 17) {
            Class<?> storageVolumeClazz = null;
            try {
                storageVolumeClazz = Class.forName("android.os.Environment$UserEnvironment");
                Method getVolumeList = storageVolumeClazz.getDeclaredMethod("getExternalStorageDirectory");
                Object instance = storageVolumeClazz.getConstructor(int.class).newInstance(0);
                Object result = getVolumeList.invoke(instance);
                if (result != null) {
                    return result.toString();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 不提供绑定机制
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    /**
     * Posts a sticky notification and records its id in Constant.nitificationId; that entry is
     * what later intents check to see a download of the same name is running, and cancel() removes
     * it.
     */
    private void createNotification(String apkName) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        /*Here is an undefined Intent
         */
        Intent intentLoad = new Intent();
        PendingIntent pendingIntentLoad = PendingIntent.getActivity(this, 0, intentLoad, PendingIntent.FLAG_UPDATE_CURRENT);
        // API 26 and up need a channel, here silent and without lights or vibration; older
        // builders set those options on the notification itself.
        if (Build.VERSION.SDK_INT>=26) {
            //修改安卓8.0的通知渠道
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);//关闭指示灯
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
            mBuilder = new Notification.Builder(getApplicationContext(), id)
                    .setContentTitle("下载管理器") //标题
                    .setContentText("下载中...")//内容
                    .setSmallIcon(R.mipmap.ic_down_noti);//设置通知小ICON
        }else {
            mBuilder = new Notification.Builder(this)
                    .setContentTitle("下载管理器") //标题
                    .setContentText("下载中...")//内容
                    .setContentIntent(pendingIntentLoad) //设置 PendingIntent
                    .setDefaults(Notification.DEFAULT_LIGHTS) //设置默认的灯光
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setSmallIcon(R.mipmap.ic_down_noti);//设置通知小ICON
        }
        Notification mNotification = mBuilder.build();
        // FLAG_NO_CLEAR stops the user from swiping the notification away, so it stays until
        // cancel(int) removes it.
        mNotification.flags = Notification.FLAG_NO_CLEAR; // 设置通知常驻
        // The same file name always gives the same id, so a repeated request for "app.apk" finds
        // its id already registered.
        currentId = apkName.hashCode();
        Constant.nitificationId.add(currentId);
        mNotificationManager.notify(currentId, mNotification);//发出通知
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing.
        if (intent == null) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        final String apkUrl = intent.getStringExtra(PARAM_APK_URL);
        final String title = intent.getStringExtra(PARAM_TITLE);
        final String packname = intent.getStringExtra(PARAM_PACKNAME);
        // Example: packname "com.a.b" gives "com.a.b.apk"; with no packname or title, the URL
        // ".../files/app" gives "app.apk", while a URL ending in "/" has an empty last segment and
        // gets a UUID name.
        if (!TextUtils.isEmpty(packname)) {
            fileName = packname.concat(suffix);
        } else {
            if (!TextUtils.isEmpty(title)) {
                fileName = title.concat(suffix);
            } else {
                if (!TextUtils.isEmpty(apkUrl)) {
                    String appendFile = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
                    if (!TextUtils.isEmpty(appendFile)) {
                        fileName = appendFile.concat(suffix);
                    } else {
                        fileName = UUID.randomUUID().toString().replaceAll("-", "").concat(suffix);
                    }
                } else {
                    fileName = UUID.randomUUID().toString().replaceAll("-", "").concat(suffix);
                }
            }
        }
        File downloadDir = new File(getAbsolutePath().concat(File.separator).concat(Environment.DIRECTORY_DOWNLOADS));
        File file_Download = new File(downloadDir, fileName);
        // A name that resolves outside Downloads, such as a title of "../x", makes the intent
        // return with nothing downloaded.
        if (!isInDirectory(downloadDir, file_Download)) {
            return;
        }
        if (file_Download.exists()) {

            // Both START and SUCCESS are posted so listeners see the same event order as a real
            // download before the install.
            HRxBus.getInstance().post("HRxBus.action.DownLoadService_Install", ACTION_DLE_START);
            HRxBus.getInstance().post("HRxBus.action.DownLoadService_Install", ACTION_DLE_SUCCESS);
            installFile(mContext, fileName);
            return;
        }
        boolean isApkDownloading = false;
        for (Integer i : Constant.nitificationId) {
            // The Integer is unboxed here, so ids are compared by value.
            if (i == fileName.hashCode()) {
                isApkDownloading = true;
            }
        }
        if (isApkDownloading) {
            return;
        }
        createNotification(fileName);
        String tmp = "下载管理器";
        if (!StringUtils.isNull(title)) {
            tmp = title;
        }
        mBuilder.setContentTitle(tmp);
        mNotificationManager.notify(currentId, mBuilder.build());
        // These values are copied into finals so the callbacks use this download's id, name and
        // builder even if a later intent reassigns the fields.
        final int downloadId = currentId;
        final String downloadFileName = fileName;
        final Notification.Builder downloadBuilder = mBuilder;
        // The target directory is the same path checked above, so the finished file is the one
        // installFile looks up.
        PRDownloader.download(apkUrl, getAbsolutePath().concat(File.separator).concat(Environment.DIRECTORY_DOWNLOADS), fileName).build()
                .setOnStartOrResumeListener(() -> {
                    Toast.makeText(mContext, "下载开始", Toast.LENGTH_SHORT).show();
                    HRxBus.getInstance().post("HRxBus.action.DownLoadService_Install", ACTION_DLE_START);
                })
                .setOnPauseListener(() -> {
                })
                .setOnCancelListener(() -> cancel(downloadId))
                .setOnProgressListener(progress -> {
                    // Updates closer than 100 ms to the last drawn one are dropped, which keeps
                    // notify() calls infrequent.
                    long cur_nanotime = System.currentTimeMillis();
                    long diff = cur_nanotime - mCurrentTime;
                    if (diff < 100) {
                        return;
                    }
                    mCurrentTime = cur_nanotime;
                    // Long division truncates to tenths of a percent first. Example: 2345 of 10000
                    // bytes gives 2345000/10000 = 234, then 23.4, which is formatted as "23.4" and
                    // cast to 23 for the bar.
                    float percent = Math.round(progress.currentBytes * 1000 / progress.totalBytes) / 10f;
                    DecimalFormat myformat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    int progress_View = (int) Float.parseFloat(myformat.format(percent));
                    downloadBuilder.setProgress(100, progress_View, false)
                            .setContentText("下载中".concat(String.valueOf(progress_View)).concat("%"));
                    mNotificationManager.notify(downloadId, downloadBuilder.build());
                }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                try {
                    // Removing the id first lets a later request for the same file start instead
                    // of being taken as still downloading.
                    cancel(downloadId); // 结束后关闭 Notification
                    sendBroadcast(new Intent(ACTION_DLE_SUCCESS));
                    HRxBus.getInstance().post("HRxBus.action.DownLoadService_Install", ACTION_DLE_SUCCESS);
                    Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                    installFile(mContext, downloadFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.downloader.Error error) {
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                cancel(downloadId);
            }
        });
    }

    /**
     * This compares canonical paths. The trailing separator stops "/sdcard/Download2/x" from
     * matching the directory "/sdcard/Download". An IOException counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath.concat(File.separator);
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * This cancels the most recently created notification, via currentId.
     */
    private void cancel() {
        cancel(currentId);
    }

    private void cancel(int notificationId) {
        // The id is boxed so that remove works by value; on a List an int argument would select
        // the remove-by-index overload.
        Constant.nitificationId.remove(new Integer(notificationId));
        mNotificationManager.cancel(notificationId);
    }

    /**
     * 打开系统安装界面安装APK
     */
    public static void installFile(Context context, String fileName) {
        HRxBus.getInstance().post("HRxBus.action.DownLoadService_Install", ACTION_INSTALL_START);
        File downloadDir = new File(getAbsolutePath().concat(File.separator).concat(Environment.DIRECTORY_DOWNLOADS));
        File file = new File(downloadDir, fileName);
        if (!isInDirectory(downloadDir, file)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName().concat(".fileprovider"), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
