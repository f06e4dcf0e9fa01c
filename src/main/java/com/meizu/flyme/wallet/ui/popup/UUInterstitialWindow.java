/*
 * Shows an image ad popup driven by an AdConfigBean. setData stores the config and starts an image
 * load into the main view. The window appears only when the load succeeds, through show, which
 * also updates per-ad counters in shared preferences and reports a show event. A failed load, or
 * an activity that is gone or destroyed by then, reports a show-failed event instead. Tapping the
 * image opens the ad's click target when it has a URL and reports a click, while the close button
 * reports a close; both dismiss the window.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BasePopupWindow;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import java.util.HashMap;
import java.util.Map;

public class UUInterstitialWindow extends BasePopupWindow implements View.OnClickListener {

    private String TAG = UUInterstitialWindow.class.getSimpleName();

    private ImageView mIvClose;
    private ResizableImageView mIvMain;
    /**
     * Set by setData and read by onClick for the click target and the report extras. It stays null
     * if setData was never given a config.
     */
    private AdConfigBean mAdConfigBean;

    /**
     * Kept so show can check the activity is still alive before displaying; cleared on dismiss.
     */
    private Activity activity;

    public UUInterstitialWindow(Activity activity) {
        super(activity, null, true);
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // From here on, an image load that completes later takes the show-failed path in show,
        // because activity is null.
        activity = null;
    }

    @Override
    protected View initView(LayoutInflater layoutInflater) {
        ConstraintLayout view = (ConstraintLayout) layoutInflater.inflate(R.layout.pop_uu_interstitial, null);
        mIvClose = view.findViewById(R.id.iv_close);
        // The null checks let the layout leave out either view; a missing view simply gets no
        // listener.
        if (mIvClose != null) {
            mIvClose.setOnClickListener(this);
        }
        mIvMain = view.findViewById(R.id.iv_main);
        if (mIvMain != null) {
            mIvMain.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main:
                // Without a config the tap only dismisses.
                if (mAdConfigBean != null) {
                    // The click target is a fresh CardBaseBean carrying only the click type and
                    // URL, opened through the shared card click handler. An empty URL skips
                    // navigation, but the click is still reported.
                    if (!TextUtils.isEmpty(mAdConfigBean.getClickUrl())) {
                        CardBaseBean cardBaseBean = new CardBaseBean();
                        cardBaseBean.setClickType(mAdConfigBean.getClickType());
                        cardBaseBean.setClickUrl(mAdConfigBean.getClickUrl());
                        CardClickUtils.click(InitApp.getAppContext(), cardBaseBean, false, false);
                    }
                    // Every report in this class carries the ad id and display scene as strings.
                    Map<String, String> extras = new HashMap<>();
                    extras.put("ad_id", String.valueOf(mAdConfigBean.getId()));
                    extras.put("display_scene", String.valueOf(mAdConfigBean.getDisplayScene()));
                    ReportCardUtils.report("mz_report_uu_interstitial_click", extras);
                }
                dismiss();
                break;
            case R.id.iv_close:
                // The window closes before the close event is reported. dismiss does not clear
                // mAdConfigBean, so the report still has its data.
                dismiss();

                if (mAdConfigBean != null) {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("ad_id", String.valueOf(mAdConfigBean.getId()));
                    extras.put("display_scene", String.valueOf(mAdConfigBean.getDisplayScene()));
                    ReportCardUtils.report("mz_report_uu_interstitial_close", extras);
                }
                break;
            default:
                break;
        }
    }

    public UUInterstitialWindow setData(AdConfigBean adConfigBean) {
        // A null config is ignored and leaves any earlier config in place.
        if (adConfigBean == null) {
            return this;
        }
        mAdConfigBean = adConfigBean;
        // Loading needs the main view and an image with a non-empty URL. Otherwise only an error
        // is logged, and the window is never shown.
        if (mIvMain != null && adConfigBean.getImage() != null
                && !TextUtils.isEmpty(adConfigBean.getImage().getUrl())) {
            mIvMain.setSize(adConfigBean.getImage());
            // The requested width is capped at the screen width, and the height is scaled by the
            // same ratio to keep the aspect. For example, a 1440x720 image on a screen 1080 pixels
            // wide gives 1080 and 720*1080/1440 = 540. An image no wider than the screen keeps its
            // own size.
            int imgWidth = Math.min(ScreenUtils.getScreenWidth(), adConfigBean.getImage().getWidth());
            int imgHeight = adConfigBean.getImage().getHeight();
            if (imgWidth < adConfigBean.getImage().getWidth()) {
                imgHeight = imgHeight * imgWidth / adConfigBean.getImage().getWidth();
            }

            // The request uses the application context, so it follows the application's lifecycle
            // rather than the activity's.
            Glide.with(InitApp.getAppContext())
                    .load(adConfigBean.getImage().getUrl())
                    .apply(new RequestOptions().override(imgWidth, imgHeight))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.e(TAG, "onLoadFailed " + e);
                            Map<String, String> extras = new HashMap<>();
                            extras.put("ad_id", String.valueOf(adConfigBean.getId()));
                            extras.put("display_scene", String.valueOf(adConfigBean.getDisplayScene()));
                            extras.put("error_msg",  "image load failed: " + e);
                            ReportCardUtils.report("mz_report_uu_interstitial_show_failed", extras);
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.d(TAG, "onResourceReady " + resource);
                            // the window is only shown once the image is available
                            show(adConfigBean);
                            // Returning false lets Glide still put the drawable into mIvMain.
                            return false;
                        }
                    })
                    .into(mIvMain);
        } else {
            Log.e(TAG, "is null, mIvMain = " + mIvMain + ", getImage = " + adConfigBean.getImage());
        }

        return this;
    }

    private void show(AdConfigBean adConfigBean) {
        // This is checked at display time because the image may arrive after the activity has
        // finished or after dismiss has cleared the reference.
        if (activity == null || activity.isDestroyed()) {
            Map<String, String> extras = new HashMap<>();
            extras.put("ad_id", String.valueOf(adConfigBean.getId()));
            extras.put("display_scene", String.valueOf(adConfigBean.getDisplayScene()));
            extras.put("error_msg",  "activity is destroyed");
            ReportCardUtils.report("mz_report_uu_interstitial_show_failed", extras);
            return;
        }

        showAtCenter();
        // The per-ad show counter in the "common" preferences is read, treated as zero if
        // negative, and stored incremented. It therefore counts only shows that actually reached
        // showAtCenter.
        int showTimes = (int) SPUtils.get(InitApp.getAppContext(), "ShowAdTimes_" + adConfigBean.getId(),
                0, "common");
        if (showTimes < 0) {
            showTimes = 0;
        }
        SPUtils.put(InitApp.getAppContext(), "ShowAdTimes_" + adConfigBean.getId(), ++showTimes, "common");

        long currentTimes = DZUtils.getCurrentTime();
        long firstShowTimes = (long) SPUtils.get(InitApp.getAppContext(), "FirstShowAdTime_" + adConfigBean.getId(),
                0L, "common");

        // restart the first-show time once more than a day has passed
        if (Math.abs(currentTimes - firstShowTimes) > 86400000L) {
            // Math.abs also resets the time when the stored value lies in the future. A first show
            // always resets it: the default of 0 differs from any current time by far more than
            // 86,400,000 ms, so the current time is recorded.
            SPUtils.put(InitApp.getAppContext(), "FirstShowAdTime_" + adConfigBean.getId(), currentTimes, "common");
        }

        Map<String, String> extras = new HashMap<>();
        extras.put("ad_id", String.valueOf(adConfigBean.getId()));
        extras.put("display_scene", String.valueOf(adConfigBean.getDisplayScene()));
        ReportCardUtils.report("mz_report_uu_interstitial_show", extras);
    }
}
