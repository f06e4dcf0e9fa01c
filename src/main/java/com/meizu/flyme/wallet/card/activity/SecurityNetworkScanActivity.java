/*
 * Runs a staged network test screen that measures and grades the connection. If the last scan of
 * this type was recent, it forwards to the over screen and closes. Otherwise it loads test rows
 * and gauge segments from the presenter, then runs download, upload, jitter and packet-loss steps
 * through executeAction, each step scheduling the next after a delay. Speeds come from
 * TrafficStats byte deltas sampled in the presenter's progress callbacks and are averaged per
 * phase. generateResult fills the result cards, records the scan time, posts a SecurityScanEvent
 * and, three seconds later, opens FinishAdActivity and closes.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardInternetBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.bean.InternetSpeedBean;
import com.meizu.flyme.wallet.card.bean.InternetTestBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.bean.SecuritySaveBean;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.contract.SecurityNetworkContract;
import com.meizu.flyme.wallet.common.presenter.SecurityNetworkPresenter;
import com.meizu.flyme.wallet.event.SecurityScanEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.AutoScrollLayoutManager;
import com.meizu.flyme.wallet.util.RxUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.obrinex.fraud.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SecurityNetworkScanActivity extends BaseActivity implements View.OnClickListener,
        SecurityNetworkContract.View {
    public static final String TAG = SecurityNetworkScanActivity.class.getSimpleName();
    /**
     * Test-phase ids, used as the switch cases in executeAction; they run in this numeric order.
     */
    public static final int INTERNET_TEST_TYPE_DOWNLOAD = 0;
    public static final int INTERNET_TEST_TYPE_UPLOAD = 1;
    public static final int INTERNET_TEST_TYPE_SHAKE = 2;
    public static final int INTERNET_TEST_TYPE_LOSS_PACKET = 3;
    public static final String EXTRA_KEY_SCAN_CHECK_CONFIG = "check_config";
    public static final String EXTRA_KEY_SCAN_DATA = "type";
    public static final int SECURITY_NETWORK_LEVEL_NOR = 0;
    public static final int SECURITY_NETWORK_LEVEL_SAFE = 1;
    /**
     * Grades returned by getDownLoadState and getUpLoadState; a smaller number is a better grade.
     */
    public static final int NETWORK_ENVIRONMENT_NICE = 1;
    public static final int NETWORK_ENVIRONMENT_NOR = 2;
    public static final int NETWORK_ENVIRONMENT_BAD = 3;
    @BindView(R.id.tt_result_bg)
    TagTextView mTtResultBg;
    @BindView(R.id.tv_scan_progress)
    TextView mTvScanProgress;
    @BindView(R.id.toolbar_main_back)
    View mBackBtn;
    @BindView(R.id.iv_test_pointer)
    ImageView mIvTestPointer;

    @BindView(R.id.recycler_scan_content)
    RecyclerView mRecyclerScanContent;
    @BindView(R.id.recycler_scan_result)
    RecyclerView mRecyclerScanResult;
    @BindView(R.id.tv_test_num)
    TextView mTvTestNum;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    SecurityNetworkPresenter mNetworkPresenter;
    private boolean mFinishWhenBack = false;

    private Vector<CardSecurityScanBean> mCardScanResults = new Vector<>();
    /**
     * Result cards shown after all phases; filled by fetchLocalTestDataSuccess and rewritten in
     * generateResult.
     */
    private Vector<CardBaseBean> mCardInternetResults;
    /**
     * Test rows, one per phase, found by exact title in getInternetBean; every element is cast to
     * CardInternetBean.
     */
    private Vector<CardBaseBean> mCardInternetTests;

    private CardAdapter mInternetResultAdapter;
    private CardAdapter mInternetTestAdapter;
    private Disposable mProgressSubscribe;
    private AutoScrollLayoutManager mScrollLayoutManager;
    /**
     * Per-phase averages in megabytes per second, computed from mLoadSpeeds when a phase finishes;
     * they drive the grade and percentile text.
     */
    private float mAvgDownloadSpeed;
    private float mAvgUploadSpeed;
    private boolean isScanned;
    /**
     * Pointer angles; mFromDegrees is advanced only in onAnimationEnd, so each new rotation starts
     * where the last finished one stopped.
     */
    private int mFromDegrees = 0;
    private int mToDegrees = 0;
    private float mCurSpeed;
    /**
     * Previous sample time (ms) and traffic counter (KB); mLastBytes of 0 means no baseline yet,
     * so the next progress call only records one.
     */
    private long mLastTamp;
    private long mLastBytes;
    private List<InternetSpeedBean.SpeedBean> mSpeedList;
    private int mType;
    private Disposable mNorSubscribe;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Nonzero speed samples of the current phase; cleared when the next phase starts so averages
     * don't mix download and upload.
     */
    private List<Float> mLoadSpeeds = new ArrayList<>();
    private int curScanPos;
    /**
     * Read from the launch intent; its check type selects the scan record and report keys, and its
     * goal goes into the final event.
     */
    private CardRiskBean mRiskBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_scan_network;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));
        // The intent must carry a CardRiskBean under EXTRA_KEY_SCAN_DATA, since getCheckType is
        // called on it without a null check.
        mRiskBean = (CardRiskBean) getIntent().getSerializableExtra(EXTRA_KEY_SCAN_DATA);
        if (getIntent().getIntExtra("notice_click_type", 0) == 3) {
            ReportCardUtils.report("mz_report_security_notice_scan_click");
        }
        mType = mRiskBean.getCheckType();
        int intervalHour = SecurityInfoManager.getManager().getScanRecord(mType).getIntervalHour();
        // When the last scan is recent enough, the over screen is shown instead.
        if (intervalHour <= SecurityInfoManager.getManager().getStateChangeIntervalHour()) {
            SecurityScanOverActivity.start(SecurityNetworkScanActivity.this, mType);
            finish();
            return;
        }
        // Back tries up-navigation first and falls back to goFinish when that returns false; the
        // report key can be null for check types getReportType doesn't match.
        mBackBtn.setOnClickListener(v -> {
            if (mFinishWhenBack) {
                goFinish();
            } else {
                if (!onSupportNavigateUp()) {
                    goFinish();
                }
            }
            ReportCardUtils.report(getReportType(mType));
        });

        findViewById(com.smy.credit.R.id.tv_confirm).setOnClickListener(this);

        bindCardView();
        onIntent(getIntent());
        // Posted so the pointer is laid out and its pivot values are set; -120 is the gauge's
        // zero, the same angle getCurSpeedAngle's fallback gives for speed 0.
        mRecyclerScanContent.post(() -> {
            mToDegrees = -120;
            refreshSpeed(mFromDegrees, mToDegrees);
            FinishAdActivity.requestFinishAdIfNeed();
        });
        mTvScanProgress.setText("准备中");
    }

    private void bindCardView() {
        mCardInternetResults = new Vector<>();
        mInternetResultAdapter = new CardAdapter(mContext, mCardInternetResults);
        mRecyclerScanResult.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerScanResult.setAdapter(mInternetResultAdapter);

        mCardInternetTests = new Vector<>();
        mInternetTestAdapter = new CardAdapter(mContext, mCardInternetTests);
        mRecyclerScanContent.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerScanContent.setAdapter(mInternetTestAdapter);
    }

    /**
     * Rotates the pointer about its own pivot over 100 ms; setFillAfter keeps the final angle
     * instead of snapping back.
     */
    private void refreshSpeed(int fromDegrees, int toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
                toDegrees, mIvTestPointer.getPivotX(), mIvTestPointer.getPivotY());
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFromDegrees = toDegrees;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mIvTestPointer.startAnimation(rotateAnimation);
    }

    @Override
    protected void initPresenter() {
        mNetworkPresenter = new SecurityNetworkPresenter(mContext, this);
    }

    /**
     * Loads rows and gauge segments before starting the download phase 500 ms later;
     * getCurSpeedAngle iterates mSpeedList, so the segments must arrive before the first progress
     * sample.
     */
    @Override
    protected void loadData(boolean loadFromNet) {
        if (isFinishing()) {
            return;
        }
        mNetworkPresenter.fetchLocalTestData();
        mNetworkPresenter.fetchLocalSpeedBean();
        executeAction(INTERNET_TEST_TYPE_DOWNLOAD, 1, 500);
    }

    /**
     * Ticks every 100 ms and shows elapsed share of the given time: with 16500 ms and 8250 ms
     * left, 100 - 8250/16500*100 = 50%. It follows the clock, not the test callbacks, and disposes
     * itself once time runs out.
     */
    private void startRefreshProgress(long totalTimesMills) {
        long endTimeMilles = System.currentTimeMillis() + totalTimesMills;
        mProgressSubscribe = RxUtils.interval(100, 100, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis <= endTimeMilles) {
                        mTvScanProgress.setText(String.format("%1$.0f%%", 100 - (endTimeMilles
                                - currentTimeMillis) * 1f / totalTimesMills * 100));
                    } else {
                        mProgressSubscribe.dispose();
                        mTvScanProgress.setText("检测完毕");
                    }
                });

    }

    /**
     * Sets a row's state (1 running, 2 done) and refreshes the list; a null or empty result keeps
     * the row's current text. Returns null when no row has that title.
     */
    private CardInternetBean refreshInternetTestState(String testName, String result, int state) {
        CardInternetBean cardBean = getInternetBean(testName);
        if (cardBean != null) {
            cardBean.setState(state);
            if (!StringUtil.isNull(result)) {
                cardBean.setDesc(result);
            }
            mInternetTestAdapter.notifyDataSetChanged();
        }
        return cardBean;
    }

    /**
     * Linear search by exact title returning the first match; callers in executeAction dereference
     * the result directly, so those titles must exist in the loaded data.
     */
    private CardInternetBean getInternetBean(String testName) {
        for (int i = 0; i < mCardInternetTests.size(); i++) {
            CardInternetBean cardBean = (CardInternetBean) mCardInternetTests.get(i);
            if (cardBean.getTitle().equals(testName)) {
                return cardBean;
            }
        }
        return null;
    }

    @Override
    public void onDownLoadStart() {

    }

    /**
     * Speed is (KB now - KB before) * 1000 / (ms elapsed * 1024), in MB/s: 2048 KB in 500 ms gives
     * 2048*1000/(500*1024) = 4.00. The same-millisecond check avoids dividing by zero, and the
     * gauge is capped at 300.
     */
    @Override
    public void onDownloadProgress(Long curent) {
        long currentTimeMillis = System.currentTimeMillis();
        long totalRxBytes = getTotalRxBytes();
        if (mLastBytes != 0 && currentTimeMillis != mLastTamp) {
            mCurSpeed = (totalRxBytes - mLastBytes) * 1000f / ((currentTimeMillis - mLastTamp) * 1024);
            mTvTestNum.setText(String.format("%1$.2f", mCurSpeed));
            if (mCurSpeed != 0) {
                mLoadSpeeds.add(mCurSpeed);
            }
            refreshSpeed(mFromDegrees, (int) getCurSpeedAngle(mCurSpeed, 300));
        }
        mLastTamp = currentTimeMillis;
        mLastBytes = totalRxBytes;
    }

    /**
     * The presenter reports the download finished; the finish step runs at once, with no delay.
     */
    @Override
    public void onDownLoadCancel() {
        executeAction(INTERNET_TEST_TYPE_DOWNLOAD, 2, 0);
    }

    /**
     * Same sampling as onDownloadProgress but on the transmit counter; download's finish step
     * zeroes mLastBytes, so the first upload call only sets a baseline instead of mixing receive
     * and transmit totals.
     */
    @Override
    public void onUploadProgress(Long currentSize) {
        long currentTimeMillis = System.currentTimeMillis();
        long totalTxBytes = getTotalTxBytes();
        if (mLastBytes != 0 && currentTimeMillis != mLastTamp) {
            mCurSpeed = (totalTxBytes - mLastBytes) * 1000f / ((currentTimeMillis - mLastTamp) * 1024);
            mTvTestNum.setText(String.format("%1$.2f", mCurSpeed));
            if (mCurSpeed != 0) {
                mLoadSpeeds.add(mCurSpeed);
            }
            refreshSpeed(mFromDegrees, (int) getCurSpeedAngle(mCurSpeed, 300));
        }
        mLastTamp = currentTimeMillis;
        mLastBytes = totalTxBytes;
    }

    @Override
    public void onUploadStart() {
        refreshInternetTestState("上传", null, 1);
    }

    @Override
    public void onUploadCancel() {
        executeAction(INTERNET_TEST_TYPE_UPLOAD, 2, 0);
    }

    /**
     * Runs a test step after the given delay; state 1 starts the test, state 2 finishes it.
     */
    public void executeAction(int type, int state, int timeDalay) {
        // Each step is a delayed subscription kept in mDisposables so onDestroy can cancel a
        // pending one; a finishing step schedules the next phase's start.
        mDisposables.add(RxUtils.delay(timeDalay).subscribe(aLong -> {
            switch (type) {
                case INTERNET_TEST_TYPE_DOWNLOAD:
                    if (state == 1) {
                        mNetworkPresenter.startDownloadTest();
                        refreshInternetTestState("下载", null, state);
                        // The 16.5 s progress text spans all phases and runs independently of
                        // them.
                        startRefreshProgress(16500);
                    } else if (state == 2) {
                        // Resetting the speed and baseline drops the gauge to zero and keeps the
                        // next phase from using this phase's counter.
                        mCurSpeed = 0;
                        mLastBytes = 0;
                        mLastTamp = 0;
                        mTvTestNum.setText(String.format("%1$.2f", mCurSpeed));
                        refreshSpeed(mFromDegrees, (int) getCurSpeedAngle(
                                mCurSpeed, 300));
                        refreshInternetTestState("下载", ("测试完毕"), state);
                        float speedTotal = 0;
                        for (Float speed : mLoadSpeeds) {
                            speedTotal += speed;
                        }
                        // Empty sample list gives 0 rather than dividing by zero; samples 2.0 and
                        // 4.0 average to 3.0.
                        mAvgDownloadSpeed = speedTotal / (mLoadSpeeds.size() > 0 ? mLoadSpeeds.size() : 1);
                        executeAction(INTERNET_TEST_TYPE_UPLOAD, 1, 1000);
                    }
                    break;
                case INTERNET_TEST_TYPE_UPLOAD:
                    if (state == 1) {
                        float speed = mAvgDownloadSpeed;
                        // The download row shows its average only once upload begins, replacing
                        // the finished text set in state 2.
                        getInternetBean("下载").setDesc(String.format("%1$.2fmbps", speed));
                        mInternetTestAdapter.notifyDataSetChanged();
                        mLoadSpeeds.clear();
                        refreshInternetTestState("上传", null, state);
                        mNetworkPresenter.startUploadTest();
                    } else if (state == 2) {
                        mCurSpeed = 0;
                        mLastBytes = 0;
                        mLastTamp = 0;
                        mTvTestNum.setText(String.format("%1$.2f", mCurSpeed));
                        refreshSpeed(mFromDegrees, (int) getCurSpeedAngle(
                                mCurSpeed, 300));
                        refreshInternetTestState("上传", ("测试完毕"), state);
                        float speedTotal = 0;
                        for (Float speed : mLoadSpeeds) {
                            speedTotal += speed;
                        }
                        mAvgUploadSpeed = speedTotal / (mLoadSpeeds.size() > 0 ? mLoadSpeeds.size() : 1);
                        executeAction(INTERNET_TEST_TYPE_SHAKE, 1, 1000);
                    }
                    break;
                case INTERNET_TEST_TYPE_SHAKE:
                    if (state == 1) {
                        float speed = mAvgUploadSpeed;
                        getInternetBean("上传").setDesc(String.format("%1$.2fmbps", speed));
                        mLoadSpeeds.clear();
                        refreshInternetTestState("抖动/MS", null, state);
                        executeAction(INTERNET_TEST_TYPE_SHAKE, 2, 1000);
                        // On the tick valued 0 jitter is marked done and packet loss marked
                        // running; on a later tick loss is marked done (the empty text is ignored)
                        // and the ticker disposes itself. It runs alongside the 1 s jitter finish
                        // step scheduled above.
                        mNorSubscribe = RxUtils.interval(1, 1).subscribe(aLong1 -> {
                            if (aLong1 == 0) {
                                getInternetBean("抖动/MS").setState(2);
                                refreshInternetTestState("丢包", null, 1);
                            } else {
                                refreshInternetTestState("丢包", "", 2);
                                mNorSubscribe.dispose();
                            }
                        });
                    } else if (state == 2) {
                        // Jitter has no measurement; it is marked done after the fixed delay and
                        // leads to the packet-loss phase.
                        CardInternetBean cardBean = getInternetBean("抖动/MS");
                        cardBean.setState(2);
                        cardBean.setDesc("测试完毕");
                        mInternetTestAdapter.notifyDataSetChanged();
                        executeAction(INTERNET_TEST_TYPE_LOSS_PACKET, 1, 1000);
                    }
                    break;
                case INTERNET_TEST_TYPE_LOSS_PACKET:
                    if (state == 1) {
                        // Jitter text is a random value in [200, 300) shown without decimals.
                        getInternetBean("抖动/MS").setDesc(String.format("%1$.0f/MS", 200 + (Math.random() * 100)));
                        refreshInternetTestState("丢包", null, 1);
                        executeAction(INTERNET_TEST_TYPE_LOSS_PACKET, 2, 1000);
                    } else if (state == 2) {
                        CardInternetBean cardBean = getInternetBean("丢包");
                        cardBean.setState(2);
                        cardBean.setDesc("测试完毕");
                        mInternetTestAdapter.notifyDataSetChanged();
                        // Result generation is added to mDisposables like the steps, so it is
                        // cancelled if the activity is destroyed first.
                        mDisposables.add(generateResult());
                    }
                    break;
            }
        }));
    }

    /**
     * After one second it sets the loss text, grades each result card by its title, stores the
     * scan time and posts the event; the extra 3 s delay keeps the results visible before
     * FinishAdActivity opens.
     */
    private Disposable generateResult() {
        return RxUtils.delay(1000).subscribe(aLong -> {
            SecuritySaveBean securityBean = null;
            // Packet loss is random in [0, 5) printed with no decimals, so 4.6 shows as 5%.
            double packetLoss = Math.random() * 5;
            getInternetBean("丢包").setDesc(String.format("%1$.0f%%", packetLoss));
            mInternetTestAdapter.notifyDataSetChanged();
            CardInternetBean cardBean = null;
            for (int i = 0; i < mCardInternetResults.size(); i++) {
                cardBean = (CardInternetBean) mCardInternetResults.get(i);
                cardBean.setState(2);
                if (cardBean.getTitle().equals("稳定性")) {
                    int downLoadState = getDownLoadState(mAvgDownloadSpeed);
                    int upLoadState = getUpLoadState(mAvgUploadSpeed);
                    // The smaller grade number wins: download 0.5 (grade 3) with upload 0.2 (grade
                    // 1) gives level 1, shown as the top text.
                    int level = Math.min(downLoadState, upLoadState);
                    if (level == NETWORK_ENVIRONMENT_BAD) {
                        cardBean.setDesc("较差");
                    } else if (level == NETWORK_ENVIRONMENT_NOR) {
                        cardBean.setDesc("一般");
                    } else {
                        cardBean.setDesc("优质");
                    }
                } else if (cardBean.getTitle().equals("防诈骗安全")) {
                    // A stored value under key 102 is reused while getIntervalDay is 0; if missing
                    // or older, a new random 0 or 1 is drawn and stored, 0 meaning the middle
                    // text.
                    securityBean = SecurityInfoManager.getManager().getLocalBean(102);
                    if (securityBean == null || securityBean.getIntervalDay() > 0) {
                        securityBean = new SecuritySaveBean();
                        int ransomwareCheck = new Random().nextInt(2);
                        securityBean.setValue(ransomwareCheck);
                        securityBean.setTamp(System.currentTimeMillis());
                        SecurityInfoManager.getManager().setLocalValue(102, ransomwareCheck);
                    }
                    cardBean.setDesc(securityBean.getValue() == 0 ? "一般" : "安全");
                } else {
                    // Any other card gets its title rewritten to a percentile: bad 30-49, normal
                    // 50-79, good 80-94 after int truncation. Once rewritten, that title no longer
                    // matches any title lookup.
                    int downLoadState1 = getDownLoadState(mAvgDownloadSpeed);
                    int upLoadState1 = getUpLoadState(mAvgUploadSpeed);
                    int level1 = Math.min(downLoadState1, upLoadState1);
                    if (level1 == NETWORK_ENVIRONMENT_BAD) {
                        double ratio = 30 + Math.random() * 20;
                        cardBean.setTitle(String.format("超过%1$d%%的网络用户", (int) ratio));
                    } else if (level1 == NETWORK_ENVIRONMENT_NOR) {
                        double ratio = 50 + Math.random() * 30;
                        cardBean.setTitle(String.format("超过%1$d%%的网络用户", (int) ratio));
                    } else {
                        double ratio = 80 + Math.random() * 15;
                        cardBean.setTitle(String.format("超过%1$d%%的网络用户", (int) ratio));
                    }
                }
            }
            mInternetResultAdapter.notifyDataSetChanged();

            // This timestamp feeds getScanRecord, which initView checks to forward to the over
            // screen on a later launch.
            SecurityInfoManager.getManager().setScanRecord(mType, System.currentTimeMillis());
            LogUtils.d("security update scan time --type:" + mType);
            // A first-scan time of 0 means none is stored yet; it is set only once.
            if (SPUtils.getSecurityScanFirstTime(mContext) == 0) {
                SPUtils.setSecurityScanFirstTime(mContext, System.currentTimeMillis());
                LogUtils.d("security update scan first time");
            }
            mDisposables.add(RxUtils.delay(3000).subscribe(aLong1 -> {
                // Guards against the activity having been closed during the 3 s wait.
                if (isFinishing()) {
                    return;
                }
                FinishAdActivity.start(getApplicationContext(), mType);
                finish();
            }));
            EventBus.getDefault().post(new SecurityScanEvent(mRiskBean.getGoal(), mType));
        });
    }

    /**
     * Detaches the presenter so late callbacks don't reach this view; the two singly held
     * subscriptions are disposed alongside the composite, and an Rx CompositeDisposable disposes
     * anything added to it after it is disposed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCardScanResults != null) {
            mCardScanResults.clear();
        }
        if (mCardInternetResults != null) {
            mCardInternetResults.clear();
        }
        if (mNetworkPresenter != null) {
            mNetworkPresenter.detachView();
            mNetworkPresenter = null;
        }
        if (mProgressSubscribe != null && !mProgressSubscribe.isDisposed()) {
            mProgressSubscribe.dispose();
        }
        if (mNorSubscribe != null && !mNorSubscribe.isDisposed()) {
            mNorSubscribe.dispose();
        }
        mDisposables.dispose();
    }

    /**
     * Opens SecurityScanActivity with no extras; getIntent below is the factory aimed at this
     * activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SecurityScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (mFinishWhenBack) {
            goFinish();
        } else {
            super.onBackPressed();
        }
    }

    public long getTotalRxBytes() {
        // TrafficStats totals are device-wide, so other apps' traffic during a phase counts toward
        // the speed. An unsupported result of -1 becomes 0 by integer division, which keeps every
        // sample skipped.
        return TrafficStats.getTotalRxBytes() / 1024;//转为KB
    }

    public long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes() / 1024;//转为KB
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or receiver, start the
     * screen.
     */
    public static void start(Context context, CardRiskBean riskBean) {
        Intent intent = new Intent(context, SecurityScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, riskBean);
        context.startActivity(intent);
    }

    /**
     * Static two-argument overload; it doesn't hide Activity.getIntent(), which initView uses to
     * read the launch extras.
     */
    public static Intent getIntent(Context context, CardRiskBean bean) {
        Intent intent = new Intent(context, SecurityNetworkScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, bean);
        return intent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.smy.credit.R.id.tv_confirm) {
            // Each tap adds 10 to the current speed and moves the pointer and number, without
            // touching the averages.
            mCurSpeed += 10;
            System.out.println("当前速度:" + mCurSpeed);
            refreshSpeed(mFromDegrees, (int) getCurSpeedAngle(mCurSpeed, 300));
            mTvTestNum.setText(mCurSpeed + "");
        } else if (id == R.id.tv_scan_state) {
            SecurityScanOverActivity.start(SecurityNetworkScanActivity.this,
                    mType, true);
            finish();
        }
    }

    /**
     * Clamps to maxSpeed, then interpolates inside the matching half-open segment: speeds 0-10
     * mapped to -120..-60 put 5 at -90. With no match it maps linearly onto [-120, 120], so 150 of
     * 300 gives 0, and 300 reaches 120 there when the last segment ends at 300.
     */
    private float getCurSpeedAngle(float curSpeed, float maxSpeed) {
        if (curSpeed > maxSpeed) {
            curSpeed = maxSpeed;
        }
        for (InternetSpeedBean.SpeedBean speedBean : mSpeedList) {
            if (curSpeed >= speedBean.getStartSpeed() && curSpeed < speedBean.getEndSpeed()) {
                return speedBean.getStartAngle() + (curSpeed - speedBean.getStartSpeed()) *
                        ((float) (speedBean.getEndAngle() - speedBean.getStartAngle()) / (speedBean.getEndSpeed() - speedBean.getStartSpeed()));
            }
        }
        return curSpeed / maxSpeed * 240 - 120;
    }

    @Override
    public void onShowNetError(String error) {
        ToastUtils.showShort(error);
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowLoading() {
        showOrHideLoading(true, "");
    }

    @Override
    public void onShowNoData() {
        showOrHideLoading(false, "");
    }

    /**
     * Gauge segments read by getCurSpeedAngle; kept by reference, not copied.
     */
    @Override
    public void fetchLocalSpeedBeanSuccess(List<InternetSpeedBean.SpeedBean> data) {
        mSpeedList = data;
    }

    /**
     * Appends rather than replaces, so a second delivery duplicates rows; getInternetBean would
     * then update only the first copy.
     */
    @Override
    public void fetchLocalTestDataSuccess(InternetTestBean data) {
        mCardInternetResults.addAll(data.getInternetResult());
        mCardInternetTests.addAll(data.getInternetTestData());
        mInternetResultAdapter.notifyDataSetChanged();
        mInternetTestAdapter.notifyDataSetChanged();
    }

    /**
     * Only the notification ad check runs again; the risk bean and the test chain stay as set up
     * in initView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    /**
     * For notification launches, checks the config for ad slot 2 with id "5" and, if the config
     * allows it, opens SplashActivity with a deep link back to the scan page. Any exception is
     * swallowed, so an ad setup failure leaves the scan flow running.
     */
    private void onIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            boolean from = intent.getBooleanExtra("from_notification", false);
            Log.d(TAG, "formNotify = " + from);
            //防止非通知栏跳转出现广告影响正常流程
            if (from) {
                AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(5));
                if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
                    SplashActivity.newInstance(this, 5,
                            "wallet://com.haosheng.wallet/page?pageName=securityScanPage&type=1", 2);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Picks the back-click report key by scan status and check type; type 1 is tested on the
     * argument and the rest on mType, which initView passes in. Type 4 has a key only before
     * scanning, and unmatched types return null.
     */
    public String getReportType(int type) {
        if (isScanned) {
            if (type == 1) {
                return "mz_report_security_system_scan_result_back_click";
            } else if (mType == 2) {
                return "mz_report_security_hadoop_scan_result_back_click";
            } else if (mType == 3) {
                return "mz_report_security_property_scan_result_back_click";
            }
        } else {
            if (type == 1) {
                return "mz_report_security_system_scanning_back_click";
            } else if (mType == 2) {
                return "mz_report_security_hadoop_scanning_back_click";
            } else if (mType == 3) {
                return "mz_report_security_property_scanning_back_click";
            } else if (mType == 4) {
                return "mz_report_security_app_scanning_back_click";
            }
        }
        return null;
    }

    /**
     * Download grade from average MB/s: below 1 is 3, from 1 up to 3 is 2, 3 or more is 1; 2.5
     * gives 2.
     */
    public int getDownLoadState(float loadSpeed) {
        int state;
        if (loadSpeed < 1f) {
            state = 3;
        } else if (loadSpeed >= 1f && loadSpeed < 3f) {
            state = 2;
        } else {
            state = 1;
        }
        return state;
    }

    /**
     * Upload grade on much lower cut-offs: below 0.05 is 3, from 0.05 up to 0.1 is 2, 0.1 or more
     * is 1; 0.07 gives 2.
     */
    public int getUpLoadState(float loadSpeed) {
        int state;
        if (loadSpeed < 0.05f) {
            state = 3;
        } else if (loadSpeed >= 0.05f && loadSpeed < 0.1f) {
            state = 2;
        } else {
            state = 1;
        }
        return state;
    }
}
