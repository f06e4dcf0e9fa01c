/*
 * Builds a clickable heads-up banner from a NotificationBean and shows it at the top of the screen
 * inside a Toast. createToast picks a layout builder through bindView and sets the on-screen time
 * in durationTime. It then changes the Toast's internal TN window parameters and caches TN's
 * show/hide methods by reflection. A main-looper handler shows the banner and schedules its hide.
 * The shared instance's mToast, mTN, mShow, mHide and durationTime are replaced on each
 * createToast, and a tap or finger release cancels the pending hide and hides at once. If the
 * reflection lookup fails, the plain Toast.show() path is used instead.
 */
package com.meizu.flyme.wallet.notification;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.NotificationBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.OpenUtils;
import com.obrinex.fraud.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * HeadsUp - 悬浮通知
 */
public class NotificationToastUtil {
    private String TAG = NotificationToastUtil.class.getSimpleName();
    private Toast mToast;

    private Method mShow;
    private Method mHide;
    private Field mViewFeild;
    /**
     * Toast's internal TN object, cached by reflectToast; show() and hide() invoke methods on it,
     * so it must belong to the current mToast.
     */
    private Object mTN;
    /**
     * Message codes for handler; SHOW also queues a delayed HIDE.
     */
    private final int SHOW = 1;
    private final int HIDE = 0;

    private static NotificationToastUtil mInstance;

    /**
     * Milliseconds the banner stays up before the queued HIDE runs; recomputed by every
     * createToast.
     */
    private long durationTime = 7000;

    /**
     * Creates the shared instance lazily on the first call and returns the same object afterwards.
     */
    public static NotificationToastUtil getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationToastUtil();
        }
        return mInstance;
    }

    public NotificationToastUtil() {

    }

    /**
     * Bound to the main looper, so TN show/hide always run on the UI thread whatever thread posted
     * the message. On SHOW, the HIDE is queued before show() runs, so the banner is still taken
     * down after durationTime even if show() only logs an error.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE:
                    NotificationToastUtil.this.hide();
                    break;
                case SHOW:
                    handler.sendEmptyMessageDelayed(HIDE, durationTime);
                    NotificationToastUtil.this.show();
                    break;
            }
        }
    };

    public void createToast(final NotificationBean notificationBean) {
        try {
            // A null view means an unsupported template type or a failed inflate; nothing is shown
            // and no fields change.
            View view = bindView(notificationBean);
            if (view != null) {
                // Worked example: 3 gives 3000 ms, 10 gives min(7000, 10000) = 7000 ms, and 0 or a
                // negative value gives the 7000 ms default.
                int suspensionTime = notificationBean.getSuspensionTime();
                if (suspensionTime > 0) {
                    //悬浮时长最多7s
                    durationTime = Math.min(7000, suspensionTime * 1000);
                } else {
                    durationTime = 7000;
                }
                // A toast still on screen is hidden through its own TN before mToast and mTN are replaced.
                if (handler.hasMessages(HIDE)) {
                    handler.removeMessages(HIDE);
                    hide();
                }
                // A new Toast is built each time; both reflection helpers below read this mToast,
                // so they must run after it is assigned.
                mToast = new Toast(InitApp.getAppContext());
                mToast.setView(view);
                // This only matters on the fallback path: 5 or less, including 0, gives
                // LENGTH_SHORT, and 6 or more gives LENGTH_LONG.
                mToast.setDuration((notificationBean.getSuspensionTime() <= 5) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.TOP, 0, 0);
                reflectEnableClick();
                reflectToast();
                // On this fallback the system's SHORT/LONG duration applies and durationTime is
                // ignored.
                if (mShow == null || mHide == null) {
                    //反射失败时直接使用系统 Toast 显示
                    mToast.show();
                    return;
                }
                // Dropping a still-queued SHOW means two quick calls produce a single show of the
                // latest toast.
                handler.removeMessages(SHOW);
                handler.sendEmptyMessage(SHOW);
            }
        } catch (Exception e) {
            // Any failure is only logged, so callers never see an exception from here.
            Log.e(TAG, "createToast Exception : " + e);
        }

    }

    /**
     * Only template types 1 and 5 have a layout; any other value returns null, and createToast
     * then does nothing.
     */
    private View bindView(NotificationBean notificationBean) {
        switch (notificationBean.getNoticeTemplateType()) {
            case 1:
                //加载 实心图标 + 标题 + 内容 类别悬浮通知
                return generateNorSingleView(notificationBean);
            case 5:
                //加载 图文 类别悬浮通知
                return generateImgTextView(notificationBean);
            default:
                return null;
        }
    }

    /**
     * Inflates the icon/title/subtitle/button layout, wires tap and touch handling, and fills the
     * texts and icon. Any Throwable is logged and null is returned.
     */
    private View generateNorSingleView(final NotificationBean notificationBean) {
        try {
            LayoutInflater mInflater = LayoutInflater.from(InitApp.getAppContext());
            final View inflate = mInflater.inflate(R.layout.custom_normal_notification_toast_layout, null);

            final View tempLayout = inflate.findViewById(R.id.notification_layout);
            // A tap cancels the pending auto-hide, hides immediately, reports the click and then
            // opens the click URL.
            tempLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick");
                    handler.removeMessages(HIDE);
                    hide();
                    Map<String, String> mapParams = new HashMap<>();
                    // Packs the three display flags into bits. Example: notice board on, message
                    // center off, suspension on gives 1 + 0 + 4 = 5.
                    int showType = (notificationBean.isNoticeBoardDisplay() ? 1 : 0)
                            + (notificationBean.isMessageCenterDisplay() ? 2 : 0)
                            + (notificationBean.isOpenSuspension() ? 4 : 0);//二进制展示位
                    mapParams.put("show_type", String.valueOf(showType));
                    mapParams.put("_id_", String.valueOf(notificationBean.getId()));
                    mapParams.put("notification_id", String.valueOf(notificationBean.getNotificationId()));
                    mapParams.put("notification_type", String.valueOf(notificationBean.getNoticeType()));
                    mapParams.put("click_type", "4");
                    ReportCardUtils.report("mz_report_heads_up_notify_click", mapParams);

                    AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String
                            .valueOf(8));
                    Log.d(TAG, "adConfigBean = " + adConfigBean);
                    // When the ad config says an ad is due, the click URL goes to SplashActivity
                    // instead of being opened directly.
                    if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
                        Log.d(TAG, "isNeedShowAd");
                        SplashActivity.newInstance(InitApp.getAppContext(), 8, notificationBean.getClickUrl(), 2);
                    } else {
                        OpenUtils.open(InitApp.getAppContext(), notificationBean.getClickUrl());
                    }
                }
            });
            // Returning false lets the click listener still fire. Every release or cancel hides
            // the banner, so a swipe without a click also dismisses it.
            tempLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            //隐藏时，重置时间
                            Log.d(TAG, "= ACTION_UP =");
                            handler.removeMessages(HIDE);
                            hide();
                    }
                    return false;
                }
            });
            TextView textView = (TextView) inflate.findViewById(com.vallaria.ad.R.id.title);
            if (textView != null) {
                String titleString = notificationBean.getTitle();
                String matchKeyString = notificationBean.getTitleKeyword();
                // An empty or null keyword sets the plain title. Otherwise the keyword is
                // highlighted, and an unparsable colour string keeps the fixed default colour.
                if (!TextUtils.isEmpty(matchKeyString)) {
                    int matchKeyColor = 0xFFF04A34;
                    try {
                        matchKeyColor = Color.parseColor(notificationBean.getTitleKeyWorldColor());
                    } catch (Exception e) {
                        Log.e(TAG, "parseColor Exception : " + e);
                    }
                    textView.setText(NotificationUtils.matcherTitle(titleString, matchKeyString, matchKeyColor));
                } else {
                    textView.setText(titleString);
                }
            }

            String buttonText = notificationBean.getButtonText();
            TextView buttonTv = (TextView) inflate.findViewById(R.id.tv_btn);
            if (buttonTv != null) {
                // A non-empty button text is shown; otherwise the button view is removed from
                // layout.
                if (!TextUtils.isEmpty(buttonText)) {
                    buttonTv.setText(buttonText);
                } else {
                    //推送时未配置按钮文案
                    buttonTv.setVisibility(View.GONE);
                }
            }

            // The subtitle follows the same keyword-highlight rule as the title, using its own
            // keyword and colour fields.
            TextView textView1 = (TextView) inflate.findViewById(com.vallaria.ad.R.id.text);
            if (textView != null) {
                String titleString = notificationBean.getSubtitle();
                String matchKeyString = notificationBean.getSubtitleKeyword();
                if (!TextUtils.isEmpty(matchKeyString)) {
                    int matchKeyColor = 0xFFF04A34;
                    try {
                        matchKeyColor = Color.parseColor(notificationBean.getSubtitleKeywordColor());
                    } catch (Exception e) {
                        Log.e(TAG, "parseColor Exception : " + e);
                    }
                    textView1.setText(NotificationUtils.matcherTitle(titleString, matchKeyString, matchKeyColor));
                } else {
                    textView1.setText(titleString);
                }
            }
            ImageView imgView = (ImageView) inflate.findViewById(R.id.iv_icon);
            if (imgView != null) {
                // With no image bean the icon keeps whatever the layout defines.
                CardImageBean imgUrl = notificationBean.getImage();
                if (imgUrl != null) {
                    ImageLoader.loadImage(InitApp.getAppContext(), imgUrl, imgView, 4);
                }

            }
            return inflate;
        } catch (Throwable e) {
            Log.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    /**
     * Builds the picture-and-text banner; only the title and image are bound here, with no
     * subtitle or button text. Like the other builder, it returns null on any Throwable.
     */
    private View generateImgTextView(final NotificationBean bean) {
        try {
            LayoutInflater mInflater = LayoutInflater.from(InitApp.getAppContext());

            //单图标准
            int mImgPosition = bean.getImagePosition();

            View inflate = null;
            // Image position 1 picks the left-image layout; every other value, including 0, picks
            // the right-image one.
            int resLayout = (mImgPosition == 1) ? R.layout.custom_image_text_notification_layout_left : R.layout
                    .custom_image_text_notification_layout_right;

            inflate = mInflater.inflate(resLayout, null);
            // Outer padding is 8dp on top, 6dp on each side and 0 at the bottom, and the first
            // child's height is forced to 80dp.
            int outside = DisplayUtils.dp2px(8);
            int horizontal = DisplayUtils.dp2px(6);
            inflate.setPadding(horizontal, outside, horizontal, 0);
            if (inflate instanceof ViewGroup) {
                View childAt = ((ViewGroup) inflate).getChildAt(0);
                if (childAt != null) {
                    childAt.getLayoutParams().height = DisplayUtils.dp2px(80);
                }
            }

            int padding = DisplayUtils.dp2px(3);
            final View tempLayout = inflate.findViewById(R.id.notification_layout);
            // The clickable card gets 3dp inner padding and the heads-up background image.
            tempLayout.setPadding(padding, padding, padding, padding);
            tempLayout.setBackgroundResource(R.mipmap.custom_headsup_toast_bg);
            // Same click path as the other builder: cancel the auto-hide, report the click, then
            // go to the ad splash or open the URL.
            tempLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick");
                    handler.removeMessages(HIDE);
                    hide();
                    Map<String, String> mapParams = new HashMap<>();
                    int showType = (bean.isNoticeBoardDisplay() ? 1 : 0) + (bean.isMessageCenterDisplay() ? 2 : 0) +
                            (bean.isOpenSuspension() ? 4 : 0);//二进制展示位
                    mapParams.put("show_type", String.valueOf(showType));
                    mapParams.put("_id_", String.valueOf(bean.getId()));
                    mapParams.put("notification_id", String.valueOf(bean.getNotificationId()));
                    mapParams.put("notification_type", String.valueOf(bean.getNoticeType()));
                    mapParams.put("click_type", "4");
                    ReportCardUtils.report("mz_report_heads_up_notify_click", mapParams);

                    AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String
                            .valueOf(8));
                    Log.d(TAG, "adConfigBean = " + adConfigBean);
                    if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
                        Log.d(TAG, "isNeedShowAd");
                        SplashActivity.newInstance(InitApp.getAppContext(), 8, bean.getClickUrl(), 2);
                    } else {
                        OpenUtils.open(InitApp.getAppContext(), bean.getClickUrl());
                    }
                }
            });
            // Hides on every release or cancel, as in the other builder; false keeps the click
            // event flowing.
            tempLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            //隐藏时，重置时间
                            Log.d(TAG, "= ACTION_UP =");
                            handler.removeMessages(HIDE);
                            hide();
                    }
                    return false;
                }
            });

            TextView textView = (TextView) inflate.findViewById(com.vallaria.ad.R.id.text);
            if (textView != null) {
                String titleString = bean.getTitle();
                String matchKeyString = bean.getTitleKeyword();
                // The title goes into the text view, with the keyword highlighted when a keyword
                // is set.
                if (!TextUtils.isEmpty(matchKeyString)) {
                    int matchKeyColor = 0xFFF04A34;
                    try {
                        matchKeyColor = Color.parseColor(bean.getTitleKeyWorldColor());
                    } catch (Exception e) {
                        Log.e(TAG, "parseColor Exception : " + e);
                    }
                    textView.setText(NotificationUtils.matcherTitle(titleString, matchKeyString, matchKeyColor));
                } else {
                    textView.setText(titleString);
                }
            }
            // The image is forced to 134dp wide when it has layout params.
            int width = DisplayUtils.dp2px(134);
            ImageView imgView = (ImageView) inflate.findViewById(R.id.iv_icon);
            if (imgView != null) {
                if (null != imgView.getLayoutParams()) {
                    imgView.getLayoutParams().width = width;
                }
                CardImageBean imgUrl = bean.getImage();
                if (imgUrl != null) {
                    ImageLoader.loadImage(InitApp.getAppContext(), imgUrl, imgView, 4);
                }
            }

            return inflate;
        } catch (Throwable e) {
            Log.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    /**
     * 反射方式使Toast支持点击
     */
    private void reflectEnableClick() {
        try {
            Object mTN = getField(mToast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    params.windowAnimations = R.style.headsupToast;
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "reflectEnableClick  exception : " + e);
        }

    }

    /**
     * Looks only at fields declared on the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException.
     */
    private static Object getField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

    /**
     * 初始化反射
     */
    public void reflectToast() {
        try {
            Field tnField = mToast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(mToast);
            mShow = mTN.getClass().getDeclaredMethod("show");
            mHide = mTN.getClass().getDeclaredMethod("hide");
            mViewFeild = mTN.getClass().getDeclaredField("mNextView");
            mViewFeild.setAccessible(true);
        } catch (Throwable e) {
            Log.e(TAG, "reflectToast  exception : " + e);
        }

    }

    public void show() {
        try {
            // Above SDK 14, the toast's view is copied into TN.mNextView and TN.show is invoked
            // directly. After that, the cached mShow is invoked as well.
            if (Build.VERSION.SDK_INT > 14) {
                Field mNextViewField = mTN.getClass().getDeclaredField("mNextView");
                mNextViewField.setAccessible(true);
                View v = mToast.getView();
                mNextViewField.set(mTN, v);
                mTN.getClass().getDeclaredMethod("show").invoke(mTN);
            }
            mShow.invoke(mTN);
        } catch (Exception e) {
            Log.e(TAG, "show  exception : " + e);
        }
    }

    /**
     * Hides through TN's hide method. If that throws, for example because mHide or mTN is null,
     * the banner falls back to Toast.cancel() on the current mToast.
     */
    private void hide() {
        try {
            mHide.invoke(mTN);
        } catch (Throwable e) {
            Log.e(TAG, "hide  exception : " + e);
            try {
                if (mToast != null) {
                    mToast.cancel();
                }
            } catch (Throwable e2) {
                Log.e(TAG, "hide  exception : " + e2);
            }
        }
    }

}
