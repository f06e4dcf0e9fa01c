/*
 * Turns notification beans into RemoteViews for custom notification layouts. generateNorRemoteView
 * picks a layout builder from the bean's template type, and generateRemoteView always builds the
 * ongoing layout. Each builder sets text directly and colours keywords through matcherTitle.
 * Images are not loaded here: a view with a URL gets a viewId to URL entry in imageLoadTasks and
 * raises loadCount[0] by one, while a view without one gets a bundled drawable at once. The map
 * and the one-element counter come from the caller and are only added to, so they collect results
 * across calls.
 */
package com.meizu.flyme.wallet.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.NotificationBean;
import com.meizu.flyme.wallet.card.bean.OngoingNotificationBean;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.receiver.MyReceiver;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DeepLinkUtils;
import com.obrinex.fraud.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationLayoutFactory {
    /**
     * Template codes from NotificationBean.getNoticeTemplateType. Codes 1, 4 and 6, and any
     * unknown code, all render the normal layout.
     */
    public static final int NOTICE_TEMPLATE_NORMAL_TYPE = 1;
    /**
     * Code 2 is routed to the image-only layout.
     */
    public static final int NOTICE_TEMPLATE_BUTTON_TEXT_TYPE = 2;
    public static final int NOTICE_TEMPLATE_ICON_TEXT_TYPE = 3;
    public static final int NOTICE_TEMPLATE_IMAGE_TYPE = 4;
    public static final int NOTICE_TEMPLATE_IMAGE_TEXT_TYPE = 5;
    public static final int NOTICE_TEMPLATE_MORE_ICON_TYPE = 6;
    private static final String TAG = NotificationLayoutFactory.class.getSimpleName();

    /**
     * Picks the layout builder from the template type. For example, type 5 goes to
     * generateImgTextView, and type 9 falls to default and goes to generateNorView. The intent is
     * passed only to generateNorView.
     */
    public static RemoteViews generateNorRemoteView(NotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks, Intent intent) {
        int type = bean.getNoticeTemplateType();
        RemoteViews remoteViews;
        switch (type) {
            case NOTICE_TEMPLATE_NORMAL_TYPE:
                remoteViews = generateNorView(bean, loadCount, imageLoadTasks, intent);
                break;
            case NOTICE_TEMPLATE_BUTTON_TEXT_TYPE:
                remoteViews = generateImgView(bean, loadCount, imageLoadTasks);
                break;
            case NOTICE_TEMPLATE_ICON_TEXT_TYPE:
                remoteViews = generateIconTextView(bean, loadCount, imageLoadTasks);
                break;
            case NOTICE_TEMPLATE_IMAGE_TYPE:
                remoteViews = generateNorView(bean, loadCount, imageLoadTasks, intent);
                break;
            case NOTICE_TEMPLATE_IMAGE_TEXT_TYPE:
                remoteViews = generateImgTextView(bean, loadCount, imageLoadTasks);
                break;
            case NOTICE_TEMPLATE_MORE_ICON_TYPE:
                remoteViews = generateNorView(bean, loadCount, imageLoadTasks, intent);
                break;
            default:
                remoteViews = generateNorView(bean, loadCount, imageLoadTasks, intent);
                break;
        }
        return remoteViews;
    }

    /**
     * Passes the intent on as the default click target for the two entry areas of the ongoing
     * layout.
     */
    public static RemoteViews generateRemoteView(OngoingNotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks, Intent intent) {
        RemoteViews remoteViews = generateOnGoingView(bean, loadCount, imageLoadTasks, intent);
        return remoteViews;
    }

    /**
     * Builds the normal layout: a title and subtitle with optional keyword colouring, optional
     * button text and one icon. The title and text ids come from com.vallaria.ad.R, so they must
     * match the ids inside custom_normal_notification_layout.
     */
    private static RemoteViews generateNorView(NotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks, Intent shortIntent) {
        RemoteViews remoteViews = new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_normal_notification_layout);
        final String title = bean.getTitle();
        final String titleKeyword = bean.getTitleKeyword();
        // Opaque ARGB default for the keyword colour, kept when the bean's colour string is null
        // or Color.parseColor throws on it.
        int titleKeyWordColor = 0xFFF04A34;
        SpannableString titleStr;
        // The colour is parsed only when a keyword exists. A bad colour string only logs, and the
        // keyword is still highlighted in the default colour.
        if (!TextUtils.isEmpty(titleKeyword)) {
            try {
                titleKeyWordColor = Color.parseColor(bean.getTitleKeyWorldColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
            titleStr = matcherTitle(title, titleKeyword, titleKeyWordColor);
            remoteViews.setTextViewText(com.vallaria.ad.R.id.title, titleStr);
        } else {
            remoteViews.setTextViewText(com.vallaria.ad.R.id.title, title);
        }

        String buttonText = bean.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            remoteViews.setTextViewText(R.id.tv_btn, buttonText);
        } else {
            // Empty button text hides the button instead of showing an empty one.
            remoteViews.setViewVisibility(R.id.tv_btn, View.GONE);
        }

        final String subtitle = bean.getSubtitle();
        final String subtitleKeyword = bean.getSubtitleKeyword();
        int subtitleKeywordColor = 0xFFF04A34;
        if (!TextUtils.isEmpty(subtitleKeyword)) {
            try {
                subtitleKeywordColor = Color.parseColor(bean.getSubtitleKeywordColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, matcherTitle(subtitle, subtitleKeyword, subtitleKeywordColor));
        } else {
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, subtitle);
        }

        CardImageBean image = bean.getImage();
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            // Defers the remote icon. For example, a bean with an image URL takes loadCount[0]
            // from 0 to 1 and adds iv_icon with that URL to the map. Without a URL the launcher
            // icon is set now and the counter stays the same.
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_icon, image.getUrl());
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.mz_ic_launcher);
        }
        return remoteViews;
    }


    /**
     * Builds a single-text variant: only the subtitle, with optional keyword colouring, and the
     * icon are set.
     */
    private static RemoteViews generateNorSingleView(NotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks, Intent shortIntent) {
        RemoteViews remoteViews = new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_nor_single_notification_layout);

        final String subtitle = bean.getSubtitle();
        final String subtitleKeyword = bean.getSubtitleKeyword();
        int subtitleKeywordColor = 0xFFF04A34;
        if (!TextUtils.isEmpty(subtitleKeyword)) {
            try {
                subtitleKeywordColor = Color.parseColor(bean.getSubtitleKeywordColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
            SpannableString contentStr = matcherTitle(subtitle, subtitleKeyword, subtitleKeywordColor);
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, contentStr);
        } else {
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, subtitle);
        }
        CardImageBean image = bean.getImage();
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_icon, image.getUrl());
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.mz_ic_launcher);
        }
        return remoteViews;
    }

    /**
     * getImagePosition() == 1 selects the left-image layout, and any other value selects the right
     * one. Only the subtitle goes into the text view; the title is not shown.
     */
    private static RemoteViews generateIconTextView(NotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks) {
        RemoteViews remoteViews = new RemoteViews(InitApp.getAppContext().getPackageName(), bean.getImagePosition() == 1 ?
                R.layout.custom_icon_text_notification_layout_left : R.layout.custom_icon_text_notification_layout_right);

        final String subtitle = bean.getSubtitle();
        final String subtitleKeyword = bean.getSubtitleKeyword();
        int subtitleKeywordColor = 0xFFF04A34;
        if (!TextUtils.isEmpty(subtitleKeyword)) {
            try {
                subtitleKeywordColor = Color.parseColor(bean.getSubtitleKeywordColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, matcherTitle(subtitle, subtitleKeyword, subtitleKeywordColor));
        } else {
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, subtitle);
        }
        CardImageBean image = bean.getImage();
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_icon, image.getUrl());
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.mz_ic_launcher);
        }
        return remoteViews;
    }

    /**
     * Uses the same left/right rule as the icon-text layout, but here the title, not the subtitle,
     * fills R.id.text.
     */
    private static RemoteViews generateImgTextView(NotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks) {
        RemoteViews remoteViews = new RemoteViews(InitApp.getAppContext().getPackageName(), bean.getImagePosition() == 1 ?
                R.layout.custom_image_text_notification_layout_left : R.layout.custom_image_text_notification_layout_right);
        final String title = bean.getTitle();
        final String titleKeyword = bean.getTitleKeyword();
        int titleKeyWordColor = 0xFFF04A34;
        if (!TextUtils.isEmpty(titleKeyword)) {
            try {
                titleKeyWordColor = Color.parseColor(bean.getTitleKeyWorldColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, matcherTitle(title, titleKeyword, titleKeyWordColor));
        } else {
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, title);
        }

        CardImageBean image = bean.getImage();
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_icon, image.getUrl());
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.mz_ic_launcher);
        }
        return remoteViews;
    }

    /**
     * Sets no text; the only content is iv_icon, which is deferred when there is a URL and
     * otherwise gets the launcher drawable.
     */
    private static RemoteViews generateImgView(NotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks) {
        RemoteViews remoteViews = new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_image_notification_layout);
        CardImageBean image = bean.getImage();
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_icon, image.getUrl());
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.mz_ic_launcher);
        }
        return remoteViews;
    }


    /**
     * Builds the ongoing layout: title, subtitle, icon and up to two entry areas. initShortIntent
     * is reassigned inside entry 1 when it has a landing URL. Entry 2 then starts from that same
     * object if it has no landing URL of its own, so it keeps entry 1's extras and overwrites
     * notice_click_type with 3.
     */
    private static RemoteViews generateOnGoingView(OngoingNotificationBean bean, int[] loadCount, Map<Integer, String> imageLoadTasks, Intent initShortIntent) {
        RemoteViews remoteViews = new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_ongoing_notification_layout);
        String title = bean.getTitle();
        // matcherTitle wraps its text in a SpannableString outside its try block, so null is
        // replaced by an empty string first.
        if (title == null) {
            title = "";
        }
        String titleKeyword = bean.getTitleKeyword();
        int titleKeyWordColor = 0xFFF04A34;
        if (!TextUtils.isEmpty(titleKeyword)) {
            try {
                titleKeyWordColor = Color.parseColor(bean.getTitleKeyWorldColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
            remoteViews.setTextViewText(com.vallaria.ad.R.id.title, matcherTitle(title, titleKeyword, titleKeyWordColor));
        } else {
            remoteViews.setTextViewText(com.vallaria.ad.R.id.title, title);
        }

        String subTitle = bean.getSubtitle();
        if (subTitle == null) {
            subTitle = "";
        }
        String subTitleKeyword = bean.getSubtitleKeyword();
        int subTitleKeywordColor = 0xFFF04A34;
        if (!TextUtils.isEmpty(subTitleKeyword)) {
            try {
                subTitleKeywordColor = Color.parseColor(bean.getSubtitleKeywordColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, matcherTitle(subTitle, subTitleKeyword, subTitleKeywordColor));
        } else {
            remoteViews.setTextViewText(com.vallaria.ad.R.id.text, subTitle);
        }

        CardImageBean icon = bean.getIcon();
        if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_icon, icon.getUrl());
        } else {
            // Bundled icon used when the bean has no icon URL.
            remoteViews.setImageViewResource(R.id.iv_icon, R.mipmap.custom_ongoing_notification_blue);
        }

        CardImageBean entry1PicInfo = bean.getEntry1PicInfo();
        // Entry 1 is filled in only when its picture URL exists. Otherwise only iv_click_btn1 is
        // hidden, and click_layout_1 and tv_btn1 keep their layout defaults.
        if (entry1PicInfo != null && !TextUtils.isEmpty(entry1PicInfo.getUrl())) {
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_click_btn1, entry1PicInfo.getUrl());

            String entry1PicName = bean.getEntry1PicName();
            if (!TextUtils.isEmpty(entry1PicName)) {
                remoteViews.setTextViewText(R.id.tv_btn1, entry1PicName);
            }
            CardImageBean entry1IconInfo = bean.getEntry1IconInfo();
            if (entry1IconInfo != null && !TextUtils.isEmpty(entry1IconInfo.getUrl())) {
                loadCount[0] += 1;
                imageLoadTasks.put(R.id.iv_btn1_flag, entry1IconInfo.getUrl());
            } else {
                // With no flag URL, the small badge on button 1 is hidden.
                remoteViews.setViewVisibility(R.id.iv_btn1_flag, View.GONE);
            }

            String entry1LandingUrl = bean.getEntry1LandingUrl();
            DeepLinkUtils.resolveAction(InitApp.getAppContext(), entry1PicName);
            // A landing URL replaces the default with an ACTION_VIEW intent for that URI. Without
            // one the passed-in intent is used, and if that is null the area gets no click action.
            if (!TextUtils.isEmpty(entry1LandingUrl)) {
                Uri uri = Uri.parse(entry1LandingUrl);
                initShortIntent = new Intent(Intent.ACTION_VIEW, uri);
            }
            if (initShortIntent != null) {
                initShortIntent.putExtra("from_notification", true);
                initShortIntent.putExtra("notice_click_type", 2);
                // setFlags replaces any flags the intent already had. FLAG_ACTIVITY_NEW_TASK is
                // needed because the activity is started from outside an Activity.
                initShortIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 2 here and 3 for entry 2 keep the two PendingIntents separate even
                // when their intents are equal. FLAG_UPDATE_CURRENT replaces the extras of an
                // existing PendingIntent that has the same code.
                PendingIntent pendingIntent1 = PendingIntent.getActivity(InitApp.AppContext, 2, initShortIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.click_layout_1, pendingIntent1);
            }

        } else {
            remoteViews.setViewVisibility(R.id.iv_click_btn1, View.GONE);
        }

        CardImageBean entry2PicInfo = bean.getEntry2PicInfo();
        if (entry2PicInfo != null && !TextUtils.isEmpty(entry2PicInfo.getUrl())) {
            loadCount[0] += 1;
            imageLoadTasks.put(R.id.iv_click_btn2, entry2PicInfo.getUrl());

            String entry2PicName = bean.getEntry2PicName();
            if (!TextUtils.isEmpty(entry2PicName)) {
                remoteViews.setTextViewText(R.id.tv_btn2, entry2PicName);
            }
            CardImageBean entry2IconInfo = bean.getEntry2IconInfo();
            if (entry2IconInfo != null && !TextUtils.isEmpty(entry2IconInfo.getUrl())) {
                loadCount[0] += 1;
                imageLoadTasks.put(R.id.iv_btn2_flag, entry2IconInfo.getUrl());
            } else {
                remoteViews.setViewVisibility(R.id.iv_btn2_flag, View.GONE);
            }

            String entry2LandingUrl = bean.getEntry2LandingUrl();
            if (!TextUtils.isEmpty(entry2LandingUrl)) {
                Uri uri = Uri.parse(entry2LandingUrl);
                initShortIntent = new Intent(Intent.ACTION_VIEW, uri);
            }
            if (initShortIntent != null) {
                initShortIntent.putExtra("from_notification", true);
                initShortIntent.putExtra("notice_click_type", 3);
                initShortIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent1 = PendingIntent.getActivity(InitApp.AppContext, 3, initShortIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.click_layout_2, pendingIntent1);
            }
            // The close button is shown only when isCloseEntry() is true, and is only handled when
            // entry 2 exists.
            remoteViews.setViewVisibility(R.id.iv_delete, bean.isCloseEntry() ? View.VISIBLE : View.GONE);

            // Tapping delete broadcasts "notification_cancelled" to MyReceiver with the bean id
            // under "notification_type". FLAG_ONE_SHOT lets this PendingIntent fire once, and it
            // is attached only when a click intent exists.
            if (initShortIntent != null) {
                Intent cancelIntent = new Intent(InitApp.getAppContext(), MyReceiver.class);
                cancelIntent.setAction("notification_cancelled");
                cancelIntent.putExtra("notification_type", bean.getId());
                PendingIntent noticePI = PendingIntent.getBroadcast(InitApp.getAppContext(), 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);

                remoteViews.setOnClickPendingIntent(R.id.iv_delete, noticePI);
            }
        } else {
            // Without an entry 2 picture the whole second click area is hidden, unlike entry 1.
            remoteViews.setViewVisibility(R.id.click_layout_2, View.GONE);
        }
        return remoteViews;
    }

    /**
     * Colours every regex match of the keyword in title. For example, title "Pay 50 now" with
     * keyword "\\d+" gets a span on "50", at offsets 4 to 6. The keyword is treated as a regex, so
     * characters such as "." or "(" have regex meaning. An invalid pattern is caught and logged,
     * and the text comes back uncoloured. title must not be null.
     */
    public static SpannableString matcherTitle(String title, String subtitle, int color) {
        SpannableString spannableString = new SpannableString(title);
        try {
            String regex = subtitle;
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
            Matcher matcher = pattern.matcher(spannableString);
            // Offsets come from matching the SpannableString itself, so they line up exactly with
            // the text the spans are set on.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();

                spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Log.e(TAG, "matcherTitle Exception: " + e);
        }
        return spannableString;
    }
}
