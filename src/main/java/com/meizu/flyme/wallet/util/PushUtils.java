/*
 * Sets up the Umeng push SDK and turns what it delivers into stored messages, local notifications,
 * in-app pop-ups and click navigation. init registers the device and installs one handler for
 * received messages and one for clicks. Received payloads become a MessageBean with a push
 * description and a table id, and are posted through mSafeHandler to handleMessage, which stores
 * them through the shared MessagePresenter and may show a notification and a pop-up. The singleton
 * also holds the main-thread handler that init creates for showPop, the notification manager that
 * showNotification stores for getNativeNotification, and a rolling notification id counter.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.activity.login.BindPhoneActivity;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.activity.login.RegistActivity;
import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.base.RunApplication;
import com.obrinex.fraud.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.List;
import java.util.Map;

import org.android.agoo.mezu.MeizuRegister;

/**
 * Implements Handler.Callback and passes itself to the SafeHandler field below. handleMessage
 * reads the what codes 0 and 1 that dealPush and printOrParsingData post to that handler.
 */
public class PushUtils implements Handler.Callback{
    public final String TAG = getClass().getSimpleName();
    /**
     * Created once by getInstance. Every internal getInstance() call, including those in the Glide
     * callbacks, therefore reads and advances the same currentId.
     */
    private static PushUtils mPushUtils;
    public final int TYPE_DEALPUSH = 0;
    public final int TYPE_CUSTOM_NOTIFICATION = 1;

    private PushUtils() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances with separate
     * counters, presenters and handlers.
     */
    public static synchronized PushUtils getInstance() {
        if (mPushUtils == null) {
            mPushUtils = new PushUtils();
        }
        return mPushUtils;
    }

    /**
     * Shared by handleMessage, which stores messages, and showPop, which marks them read and swaps
     * the presenter's view. It is created lazily by getMessagePresenter, or eagerly in init.
     */
    private MessagePresenter mMessagePresenter;

    /**
     * Asks the SDK to resume push delivery. Success and failure are only logged, so the caller
     * gets no result.
     */
    public void enable() {
        PushAgent.getInstance(InitApp.getAppContext()).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "推送--打开-onSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "推送--打开-onFailure");
            }
        });
    }

    /**
     * Counterpart of enable that stops push delivery. Its outcome is likewise only logged.
     */
    public void disable() {
        PushAgent.getInstance(InitApp.getAppContext()).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "推送--关闭-onSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "推送--关闭-onFailure");
            }
        });
    }

    /**
     * Callback used by the tag methods. type is 0 after addTags and 1 after deleteTags, both of
     * which fill result and pass null tags. type is 2 after getTags, which passes null result and
     * the tag list.
     */
    public interface PushResultInterface {
        void onMessage(boolean isSuccess, int type, ITagManager.Result result, List<String> tags);
    }


    /**
     * Set inside init's try block. It stays null if PushAgent.getInstance throws there, and then
     * neither handler below is installed.
     */
    private PushAgent mPushAgent;


    /**
     * 获取case处理Presenter
     *
     * @return
     */
    public MessagePresenter getMessagePresenter() {
        // Lazy creation with the application context, so callers that skip init still get a
        // presenter.
        if (mMessagePresenter == null) mMessagePresenter = new MessagePresenter(InitApp.getAppContext());
        return mMessagePresenter;
    }

    /**
     * 初始化推送相关
     *
     * @param context
     */
    public PushUtils init(final Context context) {
        // 调用基础组件包提供的初始化函数
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", DZUtils.getChannal(context), 1, "YOUR_UMENG_MESSAGE_SECRET");

        // SDK logging follows the app's own log switch.
        UMConfigure.setLogEnabled(PropertyUtils.isLogEnabled());
        UMConfigure.setProcessEvent(true);
        // Manual mode means the SDK records page statistics only where the app reports page starts
        // and ends itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // Main-looper handler used by showPop for retries and for starting the pop-up. Until init
        // runs it is null, and showPop then silently does nothing.
        handler = new Handler(context.getMainLooper());
        mMessagePresenter = getMessagePresenter();
        // Any exception in agent setup or registration is swallowed here. The vendor-channel
        // registration at the end of init still runs afterwards.
        try {
            mPushAgent = PushAgent.getInstance(context);
            mPushAgent.setNotificationPlaySound(1);
            // Start and end of the no-disturb window are both 00:00, so the window has zero
            // length.
            mPushAgent.setNoDisturbMode(0, 0, 0, 0);
            mPushAgent.setMuteDurationSeconds(60000);
            // Tells the SDK which package to resolve notification resources from.
            mPushAgent.setResourcePackageName(context.getPackageName());
            Log.e(TAG, "init " + android.os.Process.myPid() + " Thread: " + android.os.Process.myTid() + " name " + Thread.currentThread().getName());
            // Registration is asynchronous. Only a successful result stores the device token
            // through SPUtils; a failure leaves any earlier stored token untouched and is only
            // logged.
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    Log.e(TAG, "UM注册成功：deviceToken：-------->  " + deviceToken);
                    SPUtils.setDeviceToken(context, deviceToken);
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.e(TAG, "UM注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                }
            });
        } catch (Exception e) {
            //ignore
        }

        // Handles both kinds of incoming payload. Notification messages are parsed from their
        // extra map and then shown by the SDK. Custom messages are parsed from their custom body
        // and lead to this class's own local notification.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 通知（UMessage）接收时调用
             *
             * @param context 上下文
             * @param msg     消息
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                //调用super，会展示通知，不调用super，不展示通知
                Log.e(TAG, "UM：dealWithNotificationMessage：-------->  " + msg.msg_id + msg.toString());
                // Parsing is isolated so that a malformed extra map is logged and the SDK still
                // displays the notification through super.
                try {
                    printOrParsingData(msg);
                } catch (Exception e) {
                    Log.e(TAG, "printOrParsingData Exception ： " + e);
                }
                super.dealWithNotificationMessage(context, msg);
            }


            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                Log.e(TAG, "dealWithCustomMessage: msg_id: " + msg.msg_id + " == " + msg.custom);
                // dealPush posts what=0, so a custom message is stored, gets a local notification
                // and may get a pop-up. The SDK shows nothing for it by itself.
                dealPush(msg);
                super.dealWithCustomMessage(context, msg);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Log.e(TAG, "UM：getNotification：-------->  " + msg.toString());
                // builder_id 1 selects the custom RemoteViews layout. Any other builder id gets
                // the SDK's default notification.
                if (msg.builder_id == 1) {
                    Notification.Builder builder;
                    // From Android 8 a notification is shown only in a channel: the one the app's
                    // own push notifications use.
                    if (Build.VERSION.SDK_INT >= 26) {
                        // Uses the same channel id and settings as getNativeNotification. Creating
                        // an existing channel again does not reset its importance, so the call is
                        // repeated for every notification.
                        NotificationChannel channel = new NotificationChannel(CHANNELID, CHANNELNAME, NotificationManager.IMPORTANCE_HIGH);
                        channel.enableLights(false);
                        channel.enableVibration(false);
                        channel.setVibrationPattern(new long[]{0});
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                        builder = new Notification.Builder(context, CHANNELID);
                    } else {
                        builder = new Notification.Builder(context);
                    }
                    // Title and text come from the message. Both icons come from the SDK handler's
                    // helpers, and the small icon is reused for the status bar.
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                    myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                    myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                    builder.setContent(myNotificationView)
                            .setSmallIcon(getSmallIconId(context, msg))
                            .setTicker(msg.ticker)
                            .setAutoCancel(true);

                    // getNotification() is the older name for build().
                    return builder.getNotification();
                } else {
                    return super.getNotification(context, msg);
                }
            }
        };

        //UMeng
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                Log.e(TAG, "UM：launchApp：-------->  " + msg.custom);
                goActivity(msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                Log.e(TAG, "UM：openUrl：-------->  " + msg);
                goActivity(msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                Log.e(TAG, "UM：openActivity：-------->  " + msg.activity);
                goActivity(msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e(TAG, "UM：dealWithCustomAction：-------->  " + msg.custom);
            }
        };
        //设置自定义点击&自定义消息
        if (mPushAgent != null) {
            mPushAgent.setNotificationClickHandler(notificationClickHandler);
            mPushAgent.setMessageHandler(messageHandler);
        }


        // Vendor push channel registration runs regardless of whether the SDK setup above
        // succeeded.
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        // Returns the singleton so the call can be chained.
        return this;
    }


    /**
     * 打印数据或者解析数据
     *
     * @param msg
     */
    public void printOrParsingData(UMessage msg) {
        // Runs for each notification message. The extra map is serialized to JSON and parsed back
        // with fastjson, so keys that match MessageBean properties fill the bean. Title, text and
        // message id then come from the UMessage, the push time is set to now, and the user id is
        // attached only when one is stored. A null map does nothing; an empty map still yields a
        // bean, which has default fields.
        Log.e(TAG, "goActivity title: " + msg.title);
        Log.e(TAG, "goActivity text: " + msg.text);
        Map<String, String> map = msg.extra;
        if (map != null) {
            for (String key : map.keySet()) {
                Log.e(TAG, "key= " + key + " and value= " + map.get(key));
            }
            MessageBean messageBean = JSON.parseObject(JSON.toJSONString(map), MessageBean.class);
            messageBean.setTitle(msg.title);
            messageBean.setContent(msg.text);
            messageBean.setMsgId(msg.msg_id);
            messageBean.setPushTime(System.currentTimeMillis());
            if (!TextUtils.isEmpty(SPUtils.getUserId(InitApp.getAppContext()))) {
                messageBean.setUserId(SPUtils.getUserId(InitApp.getAppContext()));
            }
            // Every branch overwrites the initial 5. For example, a pushType of 2 gives the loan
            // description and table 4, and any unmatched type gives table 5.
            int tableId = 5;
            switch (messageBean.getPushType()) {
                case 1:
                    messageBean.setPushDesc("通知提醒");
                    tableId = 3;
                    break;
                case 2:
                    messageBean.setPushDesc("借贷推荐");
                    tableId = 4;
                    break;
                default:
                    messageBean.setPushDesc("活动推荐");
                    tableId = 5;
                    break;
            }
            if (mSafeHandler != null) {
                // what=1 makes handleMessage store the message and try a pop-up without posting a
                // local notification, since the SDK already shows this one. arg1 carries the table
                // id.
                Message message = new Message();
                message.what = 1;
                message.obj = messageBean;
                message.arg1 = tableId;
                mSafeHandler.sendMessage(message);
            }
            Log.e(TAG, "goActivity  user" + messageBean.toString());
        }
    }

    /**
     * 跳转到指定的Activity
     *
     * @param msg
     */
    private void goActivity(UMessage msg) {
        // A null message returns before click tracking, so it is not counted.
        if (msg == null) {
            return;
        }
        //统计点击数
        UTrack.getInstance(InitApp.getAppContext()).trackMsgClick(msg);
        // A non-empty extra map is routed through the splash and ad config. Otherwise the click
        // falls back to the message's activity or url field.
        Map<String, String> map = msg.extra;
        if (map != null && map.size() > 0) {
            try {
                MessageBean messageBean = JSON.parseObject(JSON.toJSONString(map), MessageBean.class);
                // The message id from the UMessage replaces the parsed one only when it is
                // non-empty.
                if (messageBean != null && !TextUtils.isEmpty(msg.msg_id)) {
                    messageBean.setMsgId(msg.msg_id);
                }
                messageBean.setPushTime(System.currentTimeMillis());
                if (!TextUtils.isEmpty(SPUtils.getUserId(InitApp.getAppContext()))) {
                    messageBean.setUserId(SPUtils.getUserId(InitApp.getAppContext()));
                }
                // In this method pushType 1 maps to table 3, pushType 2 to table 5 and any other
                // type to table 4. The table id selects the ad config and is passed on to
                // SplashActivity.
                int tableId = 5;
                switch (messageBean.getPushType()) {
                    case 1:
                        messageBean.setPushDesc("通知提醒");
                        tableId = 3;
                        break;
                    case 2:
                        messageBean.setPushDesc("借贷推荐");
                        tableId = 5;
                        break;
                    default:
                        messageBean.setPushDesc("活动推荐");
                        tableId = 4;
                        break;
                }
                // Looks up ad config type 2 keyed by the table id as text; for example, pushType 1
                // gives the key "3". When that config says an ad should show, the click opens
                // SplashActivity; otherwise DZUtils.pushClick handles it directly.
                AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(tableId));
                if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
                    SplashActivity.newInstance(InitApp.getAppContext(), tableId, messageBean);
                } else {
                    DZUtils.pushClick(InitApp.getAppContext(), messageBean);
                }
            } catch (Exception e) {
                // Any parsing or routing failure is printed, and the click then opens nothing.
                e.printStackTrace();
            }
        } else {
            // The activity field is assigned after url, so when both are present the activity
            // wins.
            String activity = "";
            if (!TextUtils.isEmpty(msg.url)) {
                activity = msg.url;
            }
            if (!TextUtils.isEmpty(msg.activity)) {
                activity = msg.activity;
            }
            if (!TextUtils.isEmpty(activity)) {
                // A target starting with "com." goes to DZUtils.openActivity with 0. Every other
                // non-empty target goes to OpenUtils.open.
                if (activity.startsWith("com.")) {
                    DZUtils.openActivity(activity, 0);
                } else {
                    OpenUtils.open(InitApp.getAppContext(), activity);
                }
            }
        }
    }

    /**
     * Rolling counter behind getCurrentId and getCancelId. It only grows, and the ids it yields
     * stay in 1..5 under the default total.
     */
    private int currentId;
    /**
     * Assigned by showNotification and read by getNativeNotification. On API 26+ a notification
     * cannot be built before the first showNotification call.
     */
    private NotificationManager mNotificationManager;
    /**
     * Channel shared by the custom SDK layout and the local notifications.
     */
    public final String CHANNELID = "com.meizu.flyme.wallet.push";
    public final String CHANNELNAME = "push";

    /**
     * 处理推送
     *
     * @param msg
     */
    private void dealPush(UMessage msg) {
        // A custom message without a custom body is ignored.
        if (msg == null || TextUtils.isEmpty(msg.custom)) {
            return;
        }
        // The custom body is parsed with Gson as one JSON object, unlike the extra map in the
        // other paths. A null parse result stops processing.
        MessageBean messageBean = new Gson().fromJson(msg.custom, MessageBean.class);
        if (messageBean == null) {
            return;
        }
        // The whole UMessage is kept on the bean as JSON.
        messageBean.setuMessage(GsonUtils.toJson(msg));
        // The mapping here is pushType 1 to table 3, pushType 2 to table 4 and any other type to
        // table 5. The descriptions differ from the other two switches in this class.
        int tableId = 5;
        switch (messageBean.getPushType()) {
            case 1:
                messageBean.setPushDesc("借贷推荐");
                tableId = 3;
                break;
            case 2:
                messageBean.setPushDesc("活动通知");
                tableId = 4;
                break;
            default:
                messageBean.setPushDesc("通知提醒");
                tableId = 5;
                break;
        }
        if (mSafeHandler != null) {
            Message message = new Message();
            // what=0 asks handleMessage for storage, a local notification and a pop-up.
            message.what = 0;
            message.obj = messageBean;
            message.arg1 = tableId;
            mSafeHandler.sendMessage(message);
        }
    }

    /**
     * Built during construction with this instance, so it exists for the singleton's whole life
     * and the null checks before sending always pass.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Every path returns false, including a null message and unknown what codes.
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 0:
                if (msg.obj instanceof MessageBean) {
                    getMessagePresenter().loadMessage((MessageBean) msg.obj);
                    // arg1 carries the table id that dealPush chose, and it becomes the splash
                    // intent's table id in the notification.
                    showNotification(InitApp.getAppContext(), (MessageBean) msg.obj, msg.arg1);
                    showPop(InitApp.getAppContext(), (MessageBean) msg.obj);
                } else {
                    // Only case 0 logs an object of the wrong type; case 1 drops it silently.
                    Log.e(TAG, "msg.obj not MessageBean");
                }
                break;
            case 1:
                if (msg.obj instanceof MessageBean) {
                    getMessagePresenter().loadMessage((MessageBean) msg.obj);
                    showPop(InitApp.getAppContext(), (MessageBean) msg.obj);
                }
                break;
            default:

                break;
        }
        return false;
    }

    /**
     * 根据类型显示Pop
     *
     * @param context
     * @param messageBean
     */
    public void showPop(Context context, MessageBean messageBean) {
        // Only beans with showType 2 get a pop-up, and their first attempt is attempt 1.
        if (messageBean != null && messageBean.getShowType() == 2) {
            showPop(context, messageBean, 1);
        }
    }

    /**
     * Retries while the app is in the background, no activity is current, or a splash, login,
     * registration, phone-binding or password-recovery screen is in front. Attempts 1, 2 and 3
     * reschedule after 5, 10 and 15 seconds. If attempt 4, about 30 seconds after the first, is
     * still blocked, the pop-up is dropped.
     */
    public void showPop(final Context context, final MessageBean messageBean, final int times) {
        Log.e(TAG, "showPop times = " + times);
        // Read again on every attempt, so the pop-up attaches to whatever activity is in front
        // when it finally runs.
        final Activity currentActivity = AppManager.getInstance().getCurrentActivity();
        Log.e(TAG, "showPop times = " + times);
        Log.e(TAG, "showPop currentActivity = " + currentActivity);
        if (RunApplication.isBackground() || currentActivity == null || currentActivity instanceof SplashActivity
                || currentActivity instanceof BindPhoneActivity || currentActivity instanceof SMSFindPswActivity
                || currentActivity instanceof RegistActivity || currentActivity instanceof LoginActivity) {
            if (times <= 3) {
                if (handler != null) {
                    handler.postDelayed(() -> showPop(context, messageBean, times + 1), times * 5000);
                }
            } else {
                Log.e(TAG, "showPop not show PushNotificationActivity");
            }
        } else {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(() -> {
                    // Marks the message read first and starts the pop-up activity only if the
                    // presenter reports success. setView replaces any view set earlier on the
                    // shared presenter.
                    getMessagePresenter().setView(new MessagePresenter.MessageView() {
                        @Override
                        public void messageStatus(boolean isSuccess, int errorCode, String error, String msgId) {
                            if (isSuccess) {
                                com.meizu.flyme.wallet.ui.activity.dialog.PushNotificationActivity.start(currentActivity, messageBean);
                            }
                        }
                    }).messageIsRead(messageBean.getMsg_id());
                });
            }
        }
    }

    /**
     * Main-looper handler created by init and used only by showPop.
     */
    private Handler handler;


    /**
     * Builds a local notification whose tap opens SplashActivity with the table id and bean. On
     * API 26+ it first makes sure the shared channel exists through mNotificationManager.
     */
    public synchronized Notification getNativeNotification(Context context, String title, Bitmap bitmap, String content, MessageBean messageBean, int tableId) {
        Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNELID, CHANNELNAME, importance);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder = new Notification.Builder(InitApp.AppContext, CHANNELID);
        } else {
            mBuilder = new Notification.Builder(InitApp.AppContext);
        }
        PendingIntent resultPendingIntent = null;
        Intent resultIntent = SplashActivity.getIntent(context, tableId, messageBean);
        if (resultIntent != null) {
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The request code comes from getCurrentId, so each call advances the counter again
            // and reuses one of five request codes. FLAG_UPDATE_CURRENT replaces the extras of an
            // earlier intent with the same request code.
            resultPendingIntent = PendingIntent.getActivity(InitApp.AppContext, getCurrentId(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.BigPictureStyle bigTextStyle = null;
        // The big-picture style is used only for a live bitmap. Otherwise the style stays null and
        // the notification uses the plain title and text layout.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                Notification.BigPictureStyle pictureStyle = new Notification.BigPictureStyle();
                pictureStyle.setBigContentTitle(title);
                pictureStyle.setSummaryText(content);
                pictureStyle.bigPicture(bitmap);
                bigTextStyle = pictureStyle;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mBuilder.setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setStyle(bigTextStyle)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(InitApp.AppContext.getResources(), R.drawable.mz_ic_launcher))
                .setSmallIcon(R.mipmap.ic_notify_icon);
        if (bigTextStyle != null) {
            mBuilder.setStyle(bigTextStyle);
        }
        if (resultPendingIntent != null) {
            mBuilder.setContentIntent(resultPendingIntent);
        }
        // Every local notification joins group "push" and is flagged as the group summary.
        if (Build.VERSION.SDK_INT >= 20) {
            mBuilder.setGroup("push").setGroupSummary(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Public visibility and high priority mirror the high-importance channel on releases
            // before API 26.
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        return mBuilder.build();
    }


    /**
     * 本地推送
     *
     * @param context
     * @param title
     * @param imgUrl
     * @param content
     */
    public void showNotification(Context context, String title, String imgUrl, String content, MessageBean messageBean, int tableId) {
        // Caches the manager for getNativeNotification. Without a notification service nothing is
        // shown.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        // Cancels the id the counter currently points at before loading the image. For example,
        // with currentId 7 this cancels id 3; the callback then raises the counter to 8 and posts
        // under id 4, and getNativeNotification raises it to 9 for request code 5.
        mNotificationManager.cancel(getInstance().getCancelId());
        // The image is loaded at its original size. Success and failure both post a notification,
        // the failure case without a picture, so a bad image URL still shows the text.
        Glide.with(InitApp.getAppContext()).asBitmap().apply(new RequestOptions()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int id = getInstance().getCurrentId();
                mNotificationManager.notify(id, getNativeNotification(context, title, resource, content, messageBean, tableId));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                int id = getInstance().getCurrentId();
                mNotificationManager.notify(id, getNativeNotification(context, title, null, content, messageBean, tableId));
            }
        });
    }

    /**
     * 本地推送
     *
     * @param msg
     */
    public void showNotification(Context context, MessageBean msg, int tableId) {
        // A null bean is ignored; otherwise title, image URL and content come from the bean
        // itself.
        if (msg == null) {
            return;
        }
        showNotification(context, msg.getTitle(), msg.getImg(), msg.getContent(), msg, tableId);
    }

    /**
     * Uses a fixed window of five ids.
     */
    public int getCurrentId() {
        return getCurrentId(5);
    }

    public int getCancelId() {
        return getCancelId(5);
    }

    /**
     * Increments first, then maps into 1..total. For example, with currentId 4 and total 5 the
     * counter becomes 5 and the result is 5 % 5 + 1 = 1.
     */
    public int getCurrentId(int total) {
        currentId++;
        return currentId % total + 1;
    }

    /**
     * Same mapping as getCurrentId, but the counter is left unchanged.
     */
    public int getCancelId(int total) {
        return currentId % total + 1;
    }

    /**
     * 添加标签
     *
     * @param pushResultInterface 回调结果
     * @param tags                标签值
     */
    public void addTags(Context context, final PushResultInterface pushResultInterface, String... tags) {
        // SDK failures during the call are printed and the callback is never invoked. After the
        // add result arrives, the tags are fetched again only to log them, then the result is
        // reported with type 0.
        try {
            PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    getTags(context, null);
                    if (pushResultInterface != null) {
                        pushResultInterface.onMessage(isSuccess, 0, result, null);
                    }
                }
            }, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取标签
     *
     * @param pushResultInterface
     */
    public void getTags(Context context, final PushResultInterface pushResultInterface) {
        try {
            PushAgent.getInstance(context).getTagManager().getTags(new TagManager.TagListCallBack() {
                @Override
                public void onMessage(boolean isSuccess, List<String> result) {
                    // Each tag is logged before the result reaches the caller with type 2.
                    for (String tag : result) {
                        Log.e(TAG, "getTags: " + tag);
                    }
                    if (pushResultInterface != null) {
                        pushResultInterface.onMessage(isSuccess, 2, null, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除标签
     *
     * @param pushResultInterface
     * @param tags
     */
    public void deleteTags(Context context, final PushResultInterface pushResultInterface, String... tags) {
        // Reports the delete result with type 1. Unlike addTags, it does not fetch the tag list
        // again.
        try {
            PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    if (pushResultInterface != null) {
                        pushResultInterface.onMessage(isSuccess, 1, result, null);
                    }
                }
            }, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
