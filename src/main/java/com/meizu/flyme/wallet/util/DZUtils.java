package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.BaseBean;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.ShareBtnBean;
import com.meizu.flyme.wallet.ui.activity.message.MessageCenterDetailActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.obrinex.fraud.R;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * App-wide helpers: server-corrected time, channel, agreement pages, read counts and APK install.
 */
public class DZUtils {
    private static final String TAG = "DZUtils";
    /** user agreement page */
    public static final String USER_AGREEMENT = "https://res.wallet.example/resources/jr/flyme7/html/mine/agreement.html";
    /** privacy policy page */
    public static final String PRIVACY_AGREEMENT = "https://res.wallet.example/resources/jr/flyme7/html/mine/policy.html";

    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "default";
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /** reply status: the session is not valid (any more) */
    private static final String RESP_STATUS_NOT_LOGIN = "1206";

    /** server time minus local time, ms */
    private static volatile long sTimeDeviation;

    /**
     * Now in ms, corrected by the last server time seen ({@link #setTimeDeviation(long)}).
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + sTimeDeviation;
    }

    /**
     * Records the server's current time (ms) so {@link #getCurrentTime()} follows the server clock.
     */
    public static void setTimeDeviation(long serverTime) {
        sTimeDeviation = serverTime - System.currentTimeMillis();
    }

    /**
     * The distribution channel: the application meta-data UMENG_CHANNEL, else "default".
     */
    public static String getChannal(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_META_KEY);
                if (channel != null && channel.toString().length() > 0) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the default channel
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * A news read count as shown under an article: "3200阅读", "1.2万阅读" from 10000 on.
     */
    public static String getReadCount(int readCount) {
        if (readCount >= 10000) {
            return String.format(java.util.Locale.US, "%.1f万阅读", readCount / 10000f);
        }
        return Math.max(readCount, 0) + "阅读";
    }

    /**
     * Opens the installer for a downloaded APK in the public Download folder. The file must stay
     * inside that folder (a name like "../x" is refused). From Android 7 the file is shared
     * through the app's FileProvider (authority: package name + ".fileprovider").
     */
    public static void installFile(Context context, String fileName) {
        File downloadDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadDir, fileName);
        try {
            String dirPath = downloadDir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, APK_MIME_TYPE);
        } else {
            intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
        }
        context.startActivity(intent);
    }

    /**
     * Adds a share button (icon, name, recommended mark) for each target, in the order given.
     */
    public static void addShareBtn(List<ShareBtnBean> list, ShareBtnBean.SHARE_MEDIA... medias) {
        Context context = InitApp.getAppContext();
        for (ShareBtnBean.SHARE_MEDIA media : medias) {
            switch (media) {
                case WEIXIN:
                    list.add(new ShareBtnBean(media, R.drawable.share_wechat, context.getString(R.string.share_wechat), true));
                    break;
                case WEIXIN_CIRCLE:
                    list.add(new ShareBtnBean(media, R.drawable.share_moments, context.getString(R.string.share_moments), false));
                    break;
                case QQ:
                    list.add(new ShareBtnBean(media, R.drawable.share_qq, context.getString(R.string.share_qq), false));
                    break;
                case QZONE:
                    list.add(new ShareBtnBean(media, R.drawable.share_qzone, context.getString(R.string.share_qzone), false));
                    break;
                case COPYURL:
                    list.add(new ShareBtnBean(media, R.drawable.share_copy_url, context.getString(R.string.share_copy_url), false));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the user agreement page in the in-app browser.
     */
    public static void goSeeUserAgreement(Context context) {
        WebViewActivity.newInstance(context, USER_AGREEMENT);
    }

    /**
     * Opens the privacy policy page in the in-app browser.
     */
    public static void goSeePrivacyAgreement(Context context) {
        WebViewActivity.newInstance(context, PRIVACY_AGREEMENT);
    }

    /**
     * Handles a tapped message (push or message centre): marks it read in the message store, then
     * opens what its goContent names (an activity class name starting with "com.", else a link); a
     * message without goContent opens its detail page.
     */
    public static void pushClick(Context context, MessageBean bean) {
        if (context == null || bean == null) {
            return;
        }
        bean.setIsDetialRead(true);
        new MessagePresenter(context.getApplicationContext()).setMsgsIsRead(Collections.singletonList(bean));
        String goContent = bean.getGoContent();
        if (TextUtils.isEmpty(goContent)) {
            MessageCenterDetailActivity.start(bean);
        } else if (goContent.startsWith("com.")) {
            openActivity(goContent, 0);
        } else {
            OpenUtils.open(context, goContent);
        }
    }

    /**
     * Starts an activity of this app by its class name, in a new task, with the extra Intent
     * flags given (0 for none).
     */
    public static void openActivity(String className, int flags) {
        Context context = InitApp.getAppContext();
        try {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openActivity " + className, e);
        }
    }

    /**
     * Clears the signed-in user kept on this device (id, token, phone, avatar, nickname, third
     * system id), so the app runs logged out.
     */
    public static void exit(Context context) {
        SPUtils.setUserId(context, "");
        SPUtils.setToken(context, "");
        SPUtils.setPhone(context, "");
        SPUtils.setAvatar(context, "");
        SPUtils.setNikeName(context, "");
        SPUtils.setThirdSystemUserId(context, "");
    }

    /**
     * Whether a reply says the signed-in user's session is gone (status 1206), so the user must
     * sign in again.
     */
    public static boolean netCheckToLogin(Context context, BaseBean bean) {
        return bean != null && RESP_STATUS_NOT_LOGIN.equals(bean.getResp_status()) && SPUtils.isLogin(context);
    }

    /**
     * The analytics test-device info: {device id, MAC}, or null when it can't be read.
     */
    public static String[] getTestDeviceInfo(Context context) {
        try {
            String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
            String mac = DeviceConfig.getMac(context);
            if (deviceId == null || mac == null) {
                return null;
            }
            return new String[]{deviceId, mac};
        } catch (Exception e) {
            Log.e(TAG, "getTestDeviceInfo", e);
            return null;
        }
    }
}
