/*
 * Shows one cached native ad after a clear operation, as either a full-screen page or an
 * interstitial card, and opens SecurityClearFinishActivity whenever the screen finishes. The
 * static start method picks the style by checking the full-screen config first and the big-photo
 * config second. If neither should show, it goes straight to SecurityClearFinishActivity. initView
 * reads the chosen config from the intent, and bindView takes the ad out of NativeAdCacheManager;
 * an empty cache starts a background refill through requestFinishAdIfNeed. The static request path
 * shares one presenter and a lock-guarded in-flight flag, so that repeated calls within a minute
 * do not issue duplicate requests. Ad clicks come back over an RxBus topic that closes the screen.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.NativeAdCacheManager;
import com.meizu.flyme.wallet.card.view.NativeEmptyView;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.presenter.NativeAdPresenter;
import com.meizu.flyme.wallet.event.SecurityRequestAdEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc: 清理完成广告
 *
 */
public class FinishAdActivity extends BaseActivity {

    public static String TAG = FinishAdActivity.class.getSimpleName();

    private static final String INTENT_CLEAR_TYPE = "type";
    private static final String INTENT_LAYOUT_STYLE = "style";
    /**
     * Default style when the intent has no style extra; it selects the full-screen layouts and
     * leaves the content background untouched.
     */
    private static final int STYLE_FULLSCREEN = 0;
    private static final int STYLE_INTERSTITIAL = 1;
    ViewGroup mContentLayout;
    ImageView mIvClose;
    private int mType;
    private Observable<Boolean> mObservable;
    private int mStyle;
    //Presenter对象
    private static NativeAdPresenter mNativeAdPresenter;
    /**
     * Set by requestFinishAd just before a request and cleared by the presenter's loadAd callback;
     * always read and written while holding object.
     */
    private static boolean sIsRequestFinishAdIng = false;
    /**
     * Start time of the in-flight request; once 60 seconds have passed the flag is ignored, so a
     * callback that never arrives cannot block later requests.
     */
    private static long sStartRequestFinishAdTime;
    /**
     * Config of the latest request; the single shared presenter callback reads it to know which
     * cache slot the returned ads belong to.
     */
    private static AdConfigBean sRequestAdConfigBean;
    private static Object object = new Object();

    @Override
    protected void initPresenter() {
    }

    @Override
    protected int getLayoutId() {
        Intent intent = getIntent();
        if (intent != null) {
            // mStyle is set here because the layout choice depends on it, and bindView reads the
            // same value later.
            mStyle = intent.getIntExtra(INTENT_LAYOUT_STYLE, STYLE_FULLSCREEN);
        }
        Log.d(TAG, "getLayoutId mStyle = " + mStyle);
        return mStyle == STYLE_FULLSCREEN ? R.layout.activity_clear_finish_ad_fullscreen : R.layout.activity_clear_finish_ad;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra(INTENT_CLEAR_TYPE, 0);
            AdConfigBean adConfigBean = null;
            try {
                // A failing or mistyped extra is treated as missing, which finishes the screen
                // below.
                adConfigBean = (AdConfigBean) intent.getSerializableExtra("adConfigBean");
            } catch (Exception ignored) {
            }
            Log.d(TAG, "initView adConfigBean = " + adConfigBean);
            if (adConfigBean != null) {
                if (mIvClose != null) {
                    // Closing goes through the overridden finish, so SecurityClearFinishActivity
                    // still opens.
                    mIvClose.setOnClickListener(view -> finish());
                }
                bindView(adConfigBean);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void bindView(AdConfigBean adConfigBean) {
        boolean fullscreen = mStyle == STYLE_FULLSCREEN;
        // Takes the cached ad list for this config; only the first entry is displayed.
        List<YoYoAd> adList = NativeAdCacheManager.getInstance().removeAdCache(adConfigBean);
        Log.d(TAG, "bindView adList = " + adList);
        if (adList == null || adList.size() <= 0) {
            Log.e(TAG, "bindView adList is null ");
            // With nothing cached, this prefetches for the next time and then leaves; finish
            // forwards to SecurityClearFinishActivity.
            requestFinishAdIfNeed();
            finish();
            return;
        }
        YoYoAd yoYoAd = adList.get(0);
        Log.d(TAG, "bindView yoYoAd = " + yoYoAd);
        if (yoYoAd == null) {
            return;
        }
        mContentLayout.removeAllViews();
        // Source 2 picks the tx layouts, immediate exposure reporting and native_ad_container as
        // the click area further down.
        boolean isTxSdk = yoYoAd.getSource() == 2;
        // Express ads bring their own rendered view; only the interstitial style gets the rounded
        // white background behind it.
        if (yoYoAd.isNativeExpress()) {
            if (!fullscreen) {
                mContentLayout.setBackgroundResource(R.drawable.shape_rect_white_radius_10);
            }
            View view = yoYoAd.getView();
            Log.d(TAG, "bindView isNativeExpress");
            if (view == null) {
                return;
            }
            // A View can have only one parent, and addView throws IllegalStateException if the ad
            // view is still attached elsewhere.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            mContentLayout.addView(view);
            yoYoAd.exposure(view);
            yoYoAd.onAdClicked((ViewGroup) view, view);
            if (mIvClose != null) {
                mIvClose.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Self-rendered layouts are built around the first image URL; with none, nothing is added.
        if (TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
            return;
        }

        ViewGroup bigPhotoLayout = null;
        if (!fullscreen) {
            // The inflated ad layout supplies its own look, so the container background is cleared
            // for the interstitial style.
            mContentLayout.setBackground(null);
        }
        int layoutId;
        if (isTxSdk) {
            layoutId = fullscreen ? R.layout.native_ad_clear_finish_tx_fullscreen : R.layout.native_ad_clear_finish_tx;
        } else {
            layoutId = fullscreen ? R.layout.native_ad_clear_finish_fullscreen : R.layout.native_ad_clear_finish;
        }
        bigPhotoLayout = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(layoutId, null);
        if (bigPhotoLayout == null) {
            return;
        }
        // If the description is empty, the title moves into the text slot and the title view is
        // hidden. For example, title "A" and description "" give a hidden title and text "A",
        // while title "A" and description "B" show both.
        String title = null;
        String desc = yoYoAd.getDescription();
        if (TextUtils.isEmpty(desc)) {
            desc = yoYoAd.getTitle();
        } else {
            title = yoYoAd.getTitle();
        }
        TextView mimaView = bigPhotoLayout.findViewById(com.vallaria.ad.R.id.title);
        if (mimaView != null) {
            if (!TextUtils.isEmpty(title)) {
                mimaView.setText(title);
            } else {
                mimaView.setVisibility(View.GONE);
            }
        }
        mimaView = bigPhotoLayout.findViewById(com.vallaria.ad.R.id.text);
        if (mimaView != null) {
            if (!TextUtils.isEmpty(desc)) {
                mimaView.setText(desc);
            } else {
                mimaView.setVisibility(View.GONE);
            }
        }
        ImageView imageView = bigPhotoLayout.findViewById(com.smy.credit.R.id.iv_image);
        if (imageView != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
            CardImageBean imageBean = new CardImageBean(yoYoAd.getImgUrl1());

            // Loaded at immediate priority because the image is the ad's main content.
            ImageLoader.loadImage(InitApp.getAppContext(), imageBean, imageView, 3,
                    5, Priority.IMMEDIATE);
        }

        mContentLayout.addView(bigPhotoLayout);
        // Tx ads report exposure as soon as they are added. Other ads wait for NativeEmptyView to
        // call onAdShow.
        if (isTxSdk) {
            //曝光
            yoYoAd.exposure(bigPhotoLayout);
        } else {
            // NativeEmptyView wraps the ad layout and reports through the callback when the ad is
            // shown; it is added to the container next to the ad.
            NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), bigPhotoLayout);
            nativeEmptyView.setCallback(new NativeEmptyView.EmptyViewCalback() {
                @Override
                public void onAdShow(View view) {
                    //曝光
                    yoYoAd.exposure(view);
                }

                @Override
                public void onAttachedToWindow() {

                }

                @Override
                public void onDetachedFromWindow() {

                }

                @Override
                public void onWindowFocusChanged(boolean isVisible) {

                }
            });
            mContentLayout.addView(nativeEmptyView);
            // Show checking is switched on only after the view has been added to mContentLayout.
            nativeEmptyView.setNeedCheckingShow(true);
        }

        // Tx ads register clicks only on their inner container; other ads use the whole inflated
        // layout.
        View clickView = isTxSdk ? bigPhotoLayout.findViewById(R.id.native_ad_container) : bigPhotoLayout;
        yoYoAd.onAdClicked(bigPhotoLayout, clickView);
        if (!fullscreen) {
            // The interstitial layout carries its own close button, and it finishes the screen
            // like mIvClose does.
            View close = bigPhotoLayout.findViewById(R.id.close_btn);
            if (close != null) {
                close.setOnClickListener(v -> finish());
            }
        }
    }

    @Override
    protected void initEvent() {
        // The topic name matches the post in the presenter's onAdClick, so a click on a requested
        // ad closes this screen.
        mObservable = RxBus.getInstance().register(TAG + "_onAdClick");
        mObservable.as(bindAutoDispose()).subscribe(click -> {
            // Skips finish if the click arrives after the activity is already destroyed.
            if (!isDestroyed()) {
                Log.e(TAG, "onAdClick " + String.valueOf(click));
                finish();
            }
        });
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Posted to the main-thread queue so the prefetch runs after the current setup; it refills
        // ads for later screens, not this one.
        mContentLayout.post(() -> {
            SecurityClearFinishActivity.requestClearFinishAdIfNeed();
            NativeAdCacheManager.getInstance().requestSecurityTopAdIfNeed();
        });
    }

    public static void start(Context context, int type) {
        // The config for keys 11 and "5" is tried first and gives the full-screen style. Keys 11
        // and "3" give the interstitial style. If neither should show, no ad screen opens.
        AdConfigBean clearFinishAdConfig = ConfigUtils.getInstance().getAdConfigBean(11, "5");
        Log.d(TAG, "start adConfigBean = " + clearFinishAdConfig);

        if (ConfigUtils.getInstance().isNeedShowAd(clearFinishAdConfig)) {
            //有清理完成插屏广告获取，全屏展示
            Intent intent = new Intent(context, FinishAdActivity.class);
            // Needed because the caller may pass a non-activity context, which cannot start an
            // activity without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(INTENT_CLEAR_TYPE, type);
            intent.putExtra("adConfigBean", clearFinishAdConfig);
            intent.putExtra(INTENT_LAYOUT_STYLE, STYLE_FULLSCREEN);
            try {
                // A failed start is swallowed, and nothing is shown.
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            AdConfigBean clearFinishBigPhotoAdConfig = ConfigUtils.getInstance().getAdConfigBean(11, "3");
            Log.d(TAG, "start adConfigBean2 = " + clearFinishBigPhotoAdConfig);
            if (ConfigUtils.getInstance().isNeedShowAd(clearFinishBigPhotoAdConfig)) {
                //有清理完成大图广告获取，以插页样式展现
                Intent intent = new Intent(context, FinishAdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(INTENT_CLEAR_TYPE, type);
                intent.putExtra("adConfigBean", clearFinishBigPhotoAdConfig);
                intent.putExtra(INTENT_LAYOUT_STYLE, STYLE_INTERSTITIAL);
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            } else {
                SecurityClearFinishActivity.start(context, type);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mObservable != null) {
            // Releases the subject registered in initEvent under the same topic name.
            RxBus.getInstance().unregister(TAG + "_onAdClick", mObservable);
        }
        // The presenter is static and shared with requestFinishAd; nulling it makes the next
        // request build a new one.
        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.destroy();
            mNativeAdPresenter = null;
        }
    }

    @Override
    public void finish() {
        // Every exit path (close buttons, ad click, missing config, empty cache) continues to
        // SecurityClearFinishActivity with the same type before the activity closes.
        SecurityClearFinishActivity.start(getApplicationContext(), mType);
        super.finish();
    }

    public static void requestFinishAdIfNeed() {
        synchronized (object) {
            // For example, a request started 30 seconds ago that is still flagged returns here,
            // but one started 90 seconds ago lets a new request through; abs also covers a clock
            // that moved backwards.
            if (sIsRequestFinishAdIng &&  Math.abs(sStartRequestFinishAdTime - DZUtils.getCurrentTime()) < 60 * 1000) {
                Log.e(TAG, "requestFinishAdIfNeed ing");
                return;
            }
        }
        Log.e(TAG, "requestFinishAdIfNeed");
        AdConfigBean clearFinishAdConfig = ConfigUtils.getInstance().getAdConfigBean(11, "5");
        // Same priority as start: the full-screen config first, otherwise the big-photo config is
        // prefetched.
        if (ConfigUtils.getInstance().isNeedShowAd(clearFinishAdConfig)) {
            requestFinishAd(clearFinishAdConfig);
        } else {
            //没有清理完成插屏，提前请求下大图广告
            AdConfigBean clearFinishBigPhotoAdConfig = ConfigUtils.getInstance().getAdConfigBean(11, "3");
            if (ConfigUtils.getInstance().isNeedShowAd(clearFinishBigPhotoAdConfig)) {
                requestFinishAd(clearFinishBigPhotoAdConfig);
            }
        }
    }

    private static void requestFinishAd(AdConfigBean adConfigBean) {
        Log.e(TAG, "requestFinishAd adConfigBean = " + adConfigBean);
        if (adConfigBean == null) {
            return;
        }
        List<YoYoAd> adList = NativeAdCacheManager.getInstance().getAdCache(adConfigBean);
        // A non-empty cache for this config means the next bindView can already show an ad.
        if (adList != null && adList.size() != 0) {
            Log.e(TAG, "not nee requestAd ");
        } else {
            if (mNativeAdPresenter == null) {
                // Built with the application context because this static presenter outlives any
                // one activity.
                mNativeAdPresenter = new NativeAdPresenter(InitApp.getAppContext(), new NativeAdContract.View() {
                    @Override
                    public void loadAd(boolean isSuccess, List<YoYoAd> adList, String errorMsg) {
                        // The callback is created once and reused, so it reads the config of the
                        // latest request from the shared field.
                        AdConfigBean adConfigBean = sRequestAdConfigBean;
                        Log.e(TAG, "loadAd isSuccess = " + isSuccess + ", adList = " + adList + ", adConfigBean = " + adConfigBean);
                        if (isSuccess) {
                            if (adConfigBean != null && adList != null && adList.size() > 0) {
                                NativeAdCacheManager.getInstance().saveAd(adConfigBean, adList);
                                // Saved ads are announced with SecurityRequestAdEvent so that
                                // listeners can react to the refilled cache.
                                EventBus.getDefault().post(new SecurityRequestAdEvent());
                            }
                        }
                        // Cleared on success and failure alike, so a failed request does not hold
                        // off retries for the full minute.
                        synchronized (object) {
                            sIsRequestFinishAdIng = false;
                        }
                        Log.e(TAG, "requestFinishAdIfNeed over:" + sIsRequestFinishAdIng);
                    }

                    @Override
                    public <X> AutoDisposeConverter<X> bindAutoDispose() {
                        return null;
                    }

                    @Override
                    public void onAdClick() {
                        Log.e(TAG, "onAdClick");
                        RxBus.getInstance().post(TAG + "_onAdClick", true);
                    }
                });
            }
            if (mNativeAdPresenter != null) {
                // The last request time is stored under "LastRequestAdTime_" plus the config id in
                // the "common" preferences, but only for configs with a positive interval.
                if (adConfigBean.getRequestTimeInterval() > 0) {
                    SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                            DZUtils.getCurrentTime(), "common");
                }
                Log.e(TAG, "requestAd adConfigBean = " + adConfigBean);
                // The state is set before requestAd, so even an immediate callback clears the flag
                // afterwards and reads the right config.
                synchronized (object) {
                    sIsRequestFinishAdIng = true;
                    sStartRequestFinishAdTime = DZUtils.getCurrentTime();
                    sRequestAdConfigBean = adConfigBean;
                }
                Log.e(TAG, "requestFinishAdIfNeed start:" + sIsRequestFinishAdIng);
                mNativeAdPresenter.requestAd(adConfigBean.getAdId(), TAG.hashCode(), 1);
            }
        }
    }
}
