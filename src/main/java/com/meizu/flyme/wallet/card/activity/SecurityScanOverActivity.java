/*
 * Shows the screen that follows a completed security scan and, after a short wait, hands off to
 * FinishAdActivity and closes itself. On creation it reports a page-show event and registers with
 * EventBus. loadData asks FinishAdActivity to request its ad and starts a half-second ticker. A
 * SecurityRequestAdEvent delivered on the main thread sets isLoaded, which lets the ticker leave
 * early; otherwise it leaves at its last tick. onDestroy unregisters from EventBus, detaches the
 * presenter and disposes the ticker, so ticks and events stop reaching a destroyed activity.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.presenter.AntifraudConfigPresenter;
import com.meizu.flyme.wallet.event.SecurityRequestAdEvent;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.widget.CleanFinishView;
import com.obrinex.fraud.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 安全检测完成页面
 */
public class SecurityScanOverActivity extends BaseActivity implements View.OnClickListener, AntifraudConfigContract.View {
    public static final String TAG = SecurityScanOverActivity.class.getSimpleName();
    /**
     * Intent extra keys read in initView; the scan type defaults to 0 when absent and is passed on
     * to FinishAdActivity.
     */
    public static final String EXTRA_KEY_SCAN_TYPE = "type";
    public static final String EXTRA_KEY_IS_SCANNED = "is_scanned";


    private TextView mTvTitle;
    private View mBackBtn;
    private boolean mFinishWhenBack = false;
    private int mType;
    private AntifraudConfigPresenter mConfigPresenter;

    private boolean mIsScanned;
    private CleanFinishView mFinishView;
    private Disposable mSubscribe;
    /**
     * Set by onEvent and read by the ticker, and both run on the main thread.
     */
    private boolean isLoaded;
    private Timer timer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_scan_over;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportCardUtils.report("mz_report_security_finish_empty_page_show");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));
        mType = getIntent().getIntExtra(EXTRA_KEY_SCAN_TYPE, 0);
        mIsScanned = getIntent().getBooleanExtra(EXTRA_KEY_IS_SCANNED, false);
        mFinishView = findViewById(R.id.clean_finish_view);

    }

    @Override
    protected void initPresenter() {
        mConfigPresenter = new AntifraudConfigPresenter(mContext, this);
    }

    @Override
    protected void initEvent() {
        mFinishView.setCurrentType(2);
        mFinishView.setToggleVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecurityRequestAdEvent event) {
        isLoaded = true;
    }

    @Override
    protected void loadData(boolean isReload) {
        // Posting to the view queues the ad request on the main thread instead of running it
        // inside loadData.
        mFinishView.post(() -> FinishAdActivity.requestFinishAdIfNeed());
        start();

    }

    /**
     * 每 500ms 检查一次，广告已加载或计时结束后跳转到完成广告页
     */
    private void start() {
        // Emits 0 through 7 at 0, 500, ..., 3500 ms. The page moves on at tick 2 or later once
        // isLoaded is true, and otherwise at tick 7. For example, an ad event at 300 ms leads to
        // the switch at tick 2 (1000 ms), while no event leads to it at tick 7 (3500 ms).
        mSubscribe = Observable.intervalRange(0L, 8L, 0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The aLong > 1 guard keeps the page on screen for at least one second even
                    // when the ad has already loaded.
                    if ((isLoaded && aLong > 1L) || aLong >= 7L) {
                        if (mSubscribe != null) {
                            // Disposing before starting the next activity stops a further tick
                            // from launching FinishAdActivity a second time.
                            mSubscribe.dispose();
                        }
                        FinishAdActivity.start(getApplicationContext(), mType);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mConfigPresenter != null) {
            mConfigPresenter.detachView();
            mConfigPresenter = null;
        }
        // Disposing here stops a pending tick from starting FinishAdActivity after this page is
        // gone.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        if (mFinishView != null) {
            mFinishView.setToggleVisibility(View.GONE);
            mFinishView = null;
        }
    }


    @Override
    public void onBackPressed() {
        // Back always starts FinishAdActivity first, then either finishes or lets the default back
        // handling run.
        FinishAdActivity.start(getApplicationContext(), mType);
        if (mFinishWhenBack) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 启动本页面
     *
     * @param context    context
     * @param scanType   类型
     */
    public static void start(Context context, int scanType) {
        Intent intent = new Intent(context, SecurityScanOverActivity.class);
        intent.putExtra(EXTRA_KEY_SCAN_TYPE, scanType);
        // NEW_TASK lets callers start the page from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param context   context
     * @param scanType  类型
     * @param isScanned 是否经过了扫描
     */
    public static void start(Context context, int scanType, boolean isScanned) {
        Intent intent = new Intent(context, SecurityScanOverActivity.class);
        intent.putExtra(EXTRA_KEY_SCAN_TYPE, scanType);
        intent.putExtra(EXTRA_KEY_IS_SCANNED, isScanned);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Builds the same intent as start(Context, int) without launching it, for callers that launch
     * it themselves.
     */
    public static Intent getIntent(Context context, int scanType) {
        Intent intent = new Intent(context, SecurityScanOverActivity.class);
        intent.putExtra(EXTRA_KEY_SCAN_TYPE, scanType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean data) {

    }

    @Override
    public void onShowConfigNoData() {

    }

    @Override
    public void onShowConfigNetError(String value) {
        // Shows the error text and hides any loading indicator.
        ToastUtils.showShort(value);
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowLoading() {
        showOrHideLoading(false, "");
    }
}
