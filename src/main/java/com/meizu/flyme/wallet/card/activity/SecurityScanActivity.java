/*
 * Runs an animated security scan for one of four check types carried by a CardRiskBean in the
 * launch intent, then hands off to a result page, the app-scan page or an ad page. initView reads
 * the type and may redirect at once if this type was scanned recently. loadData takes the
 * anti-fraud config from SharedPreferences or asks the config presenter for it, asks the scan
 * presenter for risk results, and loads the list of scan steps. When the steps arrive through
 * onShowData or getLocalScanDataSuccess, startCheck animates them one at a time, calling itself
 * from each animator's end until curScanPos passes the end of the list.
 */
package com.meizu.flyme.wallet.card.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.animation.AnimationUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.AppBlackBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.contract.SecurityScanContract;
import com.meizu.flyme.wallet.common.presenter.AntifraudConfigPresenter;
import com.meizu.flyme.wallet.common.presenter.SecurityScanPresenter;
import com.meizu.flyme.wallet.event.SecurityScanEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.AutoScrollLayoutManager;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SecurityCheckHandler;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.CleanSafeView;
import com.meizu.flyme.wallet.widget.MyFloatEvaluator;
import com.meizu.flyme.wallet.widget.MyIntEvaluator;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.meizu.net.pedometerprovider.util.DensityUtil;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class SecurityScanActivity extends BaseActivity implements View.OnClickListener, CleanSafeView.HeightChangeListener, AntifraudConfigContract.View, SecurityScanContract.View {

    /**
     * Intent extra key for the serialized CardRiskBean whose check type (1 to 4) and goal drive
     * the whole screen; every start and getIntent helper writes it and initView reads it.
     */
    public static final String EXTRA_KEY_SCAN_DATA = "type";
    public static final String EXTRA_KEY_SCAN_CHECK_CONFIG = "check_config";

    ConstraintLayout scanView;

    RecyclerView mRecyclerView;
    ImageView safeBg;
    CleanSafeView safeFg;
    ImageView safeLine;
    ConstraintLayout mAppScanView;
    ImageView mIvAppIcon;

    View mBackBtn;
    TextView mTvTitle;
    ImageView mIvSmall;
    TagTextView mTtResultBg;

    TextView mTvScanState;
    TextView mTvScanFinish;
    TextView mTvScanProgress;

    /**
     * When true, both the toolbar back button and the system back key go through goFinish instead
     * of normal navigation.
     */
    private boolean mFinishWhenBack = false;

    private CardAdapter mCardAdapter;
    /**
     * The same Vector instance is handed to CardAdapter in bindCardView, so every clear or addAll
     * here must be followed by a notify call. It first holds the scan steps, and refreshFinishUi
     * later replaces them with the risk results.
     */
    private Vector<CardBaseBean> mCardList;
    /**
     * Index of the item being animated; startCheck treats size <= curScanPos as the end of the
     * walk.
     */
    private int curScanPos;

    /**
     * One row per check type, indexed by mType - 1: column 0 is the background image and column 1
     * the foreground passed to CleanSafeView. initView replaces this placeholder array.
     */
    private int[][]  scanIcons = new int[4][2];
    /**
     * Screen titles indexed by mType - 1, so type 1 uses index 0.
     */
    private String[] titles = new String[]{"系统检测", "大数据检测", "资产保护检测", "应用检测"};
    private AutoScrollLayoutManager mScrollLayoutManager;
    private int mType;
    /**
     * Risk results delivered by getScanResultSuccess. If the list is still empty when the walk
     * ends, the no-risk panel is shown instead of the results.
     */
    private Vector<CardSecurityScanBean> mCardScanResults = new Vector<CardSecurityScanBean>();
    AntifraudConfigPresenter mConfigPresenter;
    private SecurityScanPresenter mScanPresenter;
    private CardRiskBean mRiskBean;
    /**
     * Set from the presenter in onShowData, or during a type 4 walk when an item's package matches
     * the blacklist; at the end it chooses between the app-scan page and the result page.
     */
    private boolean isTargetBlack;
    public static final String TAG = SecurityScanActivity.class.getSimpleName();

    /**
     * Package blacklist from the anti-fraud config; the config path replaces it, and type 4
     * compares each scanned item against it.
     */
    private List<AppBlackBean> mAppBlackList = new ArrayList<>();
    /**
     * Becomes true when startCheck runs past the last item; getReportType uses it to choose
     * result-phase or scanning-phase report keys.
     */
    private boolean isScanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));

        mRiskBean = (CardRiskBean) getIntent().getSerializableExtra(EXTRA_KEY_SCAN_DATA);
        if (getIntent().getIntExtra("notice_click_type", 0) == 3) {
            ReportCardUtils.report("mz_report_security_notice_scan_click");
        }
        // The scan-data extra must be present; without it getSerializableExtra returns null and
        // this call throws.
        mType = mRiskBean.getCheckType();
        // Scanned recently: open the result page instead
        int intervalHour = SecurityInfoManager.getManager().getScanRecord(mType).getIntervalHour();
        SecurityInfoManager.getManager();
        // Returning here skips all view setup, so this instance never gets listeners or an adapter
        // before it finishes.
        if (intervalHour <= SecurityInfoManager.getStateChangeIntervalHour()) {
            SecurityScanOverActivity.start(this, mType);
            finish();
            return;
        }

        scanIcons = new int[][]{
                {R.mipmap.lh_safe_scan_bg_1, R.mipmap.lh_safe_scan_fg_1},
                {R.mipmap.lh_safe_scan_bg_2, R.mipmap.lh_safe_scan_fg_2},
                {R.mipmap.lh_safe_scan_bg_3, R.mipmap.lh_safe_scan_fg_3},
                {R.mipmap.lh_safe_scan_bg_1, R.mipmap.lh_safe_scan_fg_1},
        };
        mTvScanState.setOnClickListener(this);
        // The report is sent after navigation is handled and uses isScanned to pick the
        // result-phase or scanning-phase key.
        mBackBtn.setOnClickListener(view -> {
            if (mFinishWhenBack) {
                goFinish();
            } else {
                if (!onSupportNavigateUp()) {
                    goFinish();
                }
            }
            ReportCardUtils.report(getReportType(mType));
        });

        // mType must be between 1 and 4, otherwise this array index throws.
        mTvTitle.setText(titles[mType - 1]);

        // Type 4 shows the app-icon view and hides the shield; types 1 to 3 show the shield image
        // with its rising foreground fill.
        if (mType == 4) {
            mAppScanView.setVisibility(View.VISIBLE);
            scanView.setVisibility(View.INVISIBLE);
        } else {
            safeBg.setImageResource(scanIcons[mType - 1][0]);
            // The extra backdrop is shown only for type 2; refreshFinishUi fades it out later.
            findViewById(R.id.scan_bg_bg).setVisibility(mType == 2 ? View.VISIBLE : View.INVISIBLE);
            safeFg.setSrc(scanIcons[mType - 1][1]);
        }

        mScrollLayoutManager = new AutoScrollLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mScrollLayoutManager);

        bindCardView();

        // CleanSafeView reports height changes through change(), which moves safeLine so the scan
        // line follows the fill level.
        safeFg.setHeightChangeListener(this);
        onIntent(getIntent());

        // post runs the ad request after the current message-queue work, once the view is
        // attached, instead of during setup.
        mRecyclerView.post(() -> FinishAdActivity.requestFinishAdIfNeed());

        // Exposure report, one key per check type; other values send nothing.
        switch (mType) {
            case 1:
                ReportCardUtils.report("mz_report_security_system_scanning_show");
                break;
            case 2:
                ReportCardUtils.report("mz_report_security_hadoop_scanning_show");
                break;
            case 3:
                ReportCardUtils.report("mz_report_security_property_scanning_show");
                break;
            case 4:
                ReportCardUtils.report("mz_report_security_app_scanning_show");
                break;
        }
    }

    /**
     * The adapter reads from the very Vector created here, so later changes to mCardList are what
     * the list shows.
     */
    private void bindCardView() {
        mCardList = new Vector<>();
        mCardAdapter = new CardAdapter(mContext, mCardList);
        mRecyclerView.setAdapter(mCardAdapter);
    }

    /**
     * Handles one item per call: marks it scanning (state 1), animates the progress text over the
     * item's waitTime, then marks it done (2) or blacklisted (3) and calls itself for the next
     * index. Once the index passes the list, it records the scan and moves on to the finish flow.
     */
    private void startCheck() {
        if (mCardList.size() > curScanPos) {
            CardSecurityScanBean scanBean = (CardSecurityScanBean) mCardList.get(curScanPos);
            if (mType == 4) {
                ImageLoader.displayPicR(mContext, scanBean.getIcon(), mIvAppIcon, false, DensityUtil.dip2px(mContext, 4), null);
            } else {
                // Raises the shield fill to this item's percentage over the same waitTime, so the
                // image and the percentage text finish together.
                safeFg.setCurrentHeight((int) scanBean.getPercentage(), scanBean.getWaitTime());
            }

            scanBean.setCurState(1);
            mCardAdapter.notifyItemChanged(curScanPos);

            // Percentages are cumulative: with steps at 30, 70 and 100, the item at index 1
            // animates the text from 30 to 70. The first item starts from 0.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(curScanPos == 0 ? 0 : ((CardSecurityScanBean) mCardList.get(curScanPos - 1)).getPercentage(), scanBean.getPercentage());
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            // The animated float is rounded for display, so 42.6 is shown as "43%".
            valueAnimator.addUpdateListener(animation -> mTvScanProgress.setText(Math.round((float) animation.getAnimatedValue()) + "%"));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    scanBean.setCurState(2);

                    if (mType == 4) {
                        if (mAppBlackList.size() > 0) {
                            for (AppBlackBean bean : mAppBlackList) {
                                // An item with a null package name never matches the blacklist;
                                // the loop stops at the first match.
                                if (scanBean.getPackageName() != null && scanBean.getPackageName().equals(bean.getPackageName())) {
                                    scanBean.setCurState(3);
                                    isTargetBlack = true;
                                    break;
                                }
                            }
                        }
                    }

                    mCardAdapter.notifyItemChanged(curScanPos);

                    // Scrolling starts only after the first item and only while rows remain below
                    // the last visible one, bringing the next row into view as the walk moves
                    // down.
                    int lastVisible = mScrollLayoutManager.findLastVisibleItemPosition();
                    if (curScanPos > 0 && lastVisible < mCardAdapter.getItemCount() - 1) {
                        mRecyclerView.smoothScrollToPosition(lastVisible + 1);
                    }

                    // The increment must come before the recursive call, so that after the last
                    // item the next call takes the finish branch.
                    curScanPos++;
                    startCheck();
                }
            });
            valueAnimator.setDuration(scanBean.getWaitTime());
            valueAnimator.start();
        } else {
            isScanned = true;
            if (!isFinishing()) {
                // A first-scan timestamp is stored only while the saved value is still 0, so later
                // scans keep the original time.
                long securityScanFirstTime = SPUtils.getSecurityScanFirstTime(mContext);
                if (securityScanFirstTime == 0) {
                    SPUtils.setSecurityScanFirstTime(mContext, System.currentTimeMillis());
                    LogUtils.d("security update scan first time");
                }
                // Records this type's scan time; initView reads this record to send the next visit
                // straight to the result page.
                SecurityInfoManager.getManager().setScanRecord(mType, System.currentTimeMillis());
                LogUtils.d("security update scan time --type:" + mType);
                // Type 4 leaves at once for the app-scan or result page; types 1 to 3 stay to show
                // their results.
                if (mType == 4) {
                    if (isTargetBlack) {
                        SPUtils.setTargetBlackApp(mContext, true);
                        SecurityAppScanActivity.start(mContext);
                    } else {
                        SecurityScanOverActivity.start(mContext, mType, true);
                    }
                    finish();
                }else {
                    // Types 1 to 3 show either the animated result list or the no-risk panel, then
                    // open the ad page after 3000 ms.
                    if (mCardScanResults.size() > 0) {
                        refreshFinishUi();
                    } else {
                        findViewById(R.id.cl_clear_no_risk).setVisibility(View.VISIBLE);
                    }
                    SecurityCheckHandler.getInstance().postDelayed(() -> {
                        // Skips the ad page if the user has already left during the wait.
                        if (isFinishing()) {
                            return;
                        }
                        FinishAdActivity.start(getApplicationContext(), mType);
                        finish();
                    }, 3000);
                }
                // Sent for every check type once the walk completes while the activity is still
                // running, carrying the bean's goal and the type.
                EventBus.getDefault().post(new SecurityScanEvent(mRiskBean.getGoal(), mType));
            }
        }

    }

    /**
     * Replaces the step list with the risk results, resizes the list, then shrinks and moves the
     * large shield onto mIvSmall over 500 ms.
     */
    private void refreshFinishUi() {
        mCardList.clear();
        mCardList.addAll(mCardScanResults);
        initializeHeight();
        mCardAdapter.notifyDataSetChanged();

        mTvScanProgress.setVisibility(View.GONE);
        mAppScanView.setVisibility(View.GONE);
        mIvAppIcon.setVisibility(View.GONE);
        findViewById(R.id.cl_finish).setVisibility(View.VISIBLE);

        int[] loc = new int[2];
        safeBg.getLocationInWindow(loc);

        int[] loc2 = new int[2];
        mIvSmall.getLocationInWindow(loc2);

        // x and y are the offset between the two views' centres in window coordinates; scale is
        // the ratio of their widths, e.g. a 60 px small icon and a 240 px shield give 0.25.
        int x = loc2[0] + mIvSmall.getMeasuredWidth() / 2 - (loc[0] + safeBg.getMeasuredWidth() / 2);
        int y = loc2[1] + mIvSmall.getMeasuredHeight() / 2 - (loc[1] + safeBg.getMeasuredHeight() / 2);
        float scale = mIvSmall.getMeasuredWidth() * 1.0f / safeBg.getMeasuredWidth();

        safeBg.setPivotX(safeBg.getMeasuredWidth() / 2);
        safeBg.setPivotY(safeBg.getMeasuredHeight() / 2);

        // The result background shrinks from its measured height to 80% of it. The shield's Y
        // target is reduced by the height lost, e.g. 500 px to 400 px subtracts 100, so it still
        // lands on mIvSmall.
        ViewGroup.LayoutParams params = mTtResultBg.getLayoutParams();
        int bgHeight = mTtResultBg.getMeasuredHeight();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = MyIntEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), bgHeight, (int) (bgHeight * 0.8));
                mTtResultBg.setLayoutParams(params);

                mTvScanFinish.setAlpha((float) animation.getAnimatedValue());
                // The shield fades from 1 down to the scale value while it shrinks.
                safeBg.setAlpha(MyFloatEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), 1, scale));
                // Alpha runs from 0.5 and reaches 0 at the halfway fraction, after which the
                // computed value drops below zero.
                safeLine.setAlpha(MyFloatEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), 1, 0) - 0.5f);

                findViewById(R.id.scan_bg_bg).setAlpha(MyFloatEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), 1, 0) - 0.5f);

                safeBg.setTranslationX(MyIntEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), 0, x));
                safeBg.setTranslationY(MyIntEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), 0, (y - (bgHeight - params.height))));
                safeBg.setScaleX(MyFloatEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), 1, scale));
                safeBg.setScaleY(MyFloatEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), 1, scale));
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only at the end does the small icon appear and the whole scan area leave the
                // layout.
                super.onAnimationEnd(animation);
                mIvSmall.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.GONE);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    @Override
    protected void initPresenter() {
        mConfigPresenter = new AntifraudConfigPresenter(mContext, SecurityScanActivity.this);
        mScanPresenter = new SecurityScanPresenter(mContext, SecurityScanActivity.this);
    }

    /**
     * The cached config path and the network path (onShowConfigData) do the same two things:
     * request risk results and set mAppBlackList. The step list is requested in both cases, so the
     * walk can start before the results arrive.
     */
    @Override
    protected void loadData(boolean pullToRefresh) {
        if (isFinishing()) {
            return;
        }
        String antifraudConfig = SPUtils.getAntifraudConfig(mContext);
        AntifraudConfigResp antifraudConfigResp = GsonUtils.fromJson(antifraudConfig, AntifraudConfigResp.class);
        if (antifraudConfigResp == null || antifraudConfigResp.getResp_data() == null) {
            if (mConfigPresenter != null) {
                mConfigPresenter.getAntifaudConfig();
            }

        } else {
            // For type 4 this request runs before mAppBlackList is replaced, and
            // getSecurityScanData then passes the updated list to the presenter.
            mScanPresenter.getScanResult(antifraudConfigResp.getResp_data(), mType);
            mAppBlackList = antifraudConfigResp.getResp_data().getAppBlackList();
        }
        getSecurityScanData(mType);
    }

    /**
     * The parameter shadows the field of the same name; the caller passes the field's value.
     */
    private void getSecurityScanData(int mType) {
        if (mType == 4) {
            if (mScanPresenter != null) {
                mScanPresenter.getInstalledAppList(mAppBlackList);
            }
        } else {
            // Types 1 to 3 read their steps from a bundled JSON file, while type 4 builds them
            // from installed apps using the blacklist.
            mScanPresenter.getLocalScanData(mType, "security_scan_datas.json");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_scan;
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Each row takes 50 dp, up to a cap of 200 dp: 3 items give 150 dp, and 6 items give 200 dp,
     * which leaves the list scrollable.
     */
    private void initializeHeight() {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (mCardList.size() > 4) {
            layoutParams.height = DensityUtil.dip2px(mContext, 200);
        } else {
            layoutParams.height = DensityUtil.dip2px(mContext, mCardList.size() * 50);
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Presenters are detached and set to null so their callbacks stop reaching this view; the
     * delayed ad callback relies on isFinishing instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCardScanResults != null) {
            mCardScanResults.clear();
        }

        if (mCardList != null) {
            mCardList.clear();
        }

        if (mConfigPresenter != null) {
            mConfigPresenter.detachView();
            mConfigPresenter = null;
        }
        if (mScanPresenter != null) {
            mScanPresenter.detachView();
            mScanPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mFinishWhenBack) {
            goFinish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    /** the home screen's own scan: check type 1, 3 points */
    public static void start(Context context) {
        Intent starter = new Intent(context, SecurityScanActivity.class);
        CardRiskBean riskBean = new CardRiskBean();
        riskBean.setGoal(3);
        riskBean.setCheckType(1);
        starter.putExtra(EXTRA_KEY_SCAN_DATA, riskBean);
        context.startActivity(starter);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows this to be launched from a non-activity context.
     */
    public static void start(Context context, CardRiskBean riskBean) {
        Intent starter = new Intent(context, SecurityScanActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_KEY_SCAN_DATA, riskBean);
        context.startActivity(starter);
    }

    /**
     * Builds the same intent as start(Context, CardRiskBean) without launching it, for callers
     * that start it themselves.
     */
    public static Intent getIntent(Context context, CardRiskBean riskBean) {
        Intent starter = new Intent(context, SecurityScanActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_KEY_SCAN_DATA, riskBean);
        return starter;
    }

    @Override
    public void onClick(View v) {
        // Tapping the scan-state text skips ahead to the result page and closes this screen.
        switch (v.getId()) {
            case R.id.tv_scan_state:
                SecurityScanOverActivity.start(this, mType, true);
                finish();
                break;
        }
    }

    @Override
    public void changeEnd(int height) {

    }

    /**
     * Moves the scan line to the foreground's current height so it tracks the fill.
     */
    @Override
    public void change(int old, int height) {
        safeLine.setTranslationY(height);
    }

    @Override
    public void onShowConfigNetError(String message) {
        ToastUtils.showShort(message);
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowNetError(String message) {
        ToastUtils.showShort(message);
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

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean dataBean) {
        showOrHideLoading(false, "");
        mScanPresenter.getScanResult(dataBean, mType);
        mAppBlackList = dataBean.getAppBlackList();
    }

    /**
     * Replaces the reference rather than copying; refreshFinishUi later copies these items into
     * mCardList.
     */
    @Override
    public void getScanResultSuccess(Vector<CardSecurityScanBean> list) {
        mCardScanResults = list;
    }

    @Override
    public void onShowConfigNoData() {
        showOrHideLoading(false, "");
    }

    /**
     * Type 4 delivery: the presenter's blacklist verdict replaces isTargetBlack, and the walk
     * starts from the current curScanPos.
     */
    @Override
    public void onShowData(List<CardSecurityScanBean> datas, boolean isHitBlackApp) {
        isTargetBlack = isHitBlackApp;
        showOrHideLoading(false);
        mCardList.addAll(datas);
        initializeHeight();
        mCardAdapter.notifyDataSetChanged();
        startCheck();
    }

    /**
     * Delivery for types 1 to 3: appends the steps, sizes the list and starts the walk.
     */
    @Override
    public void getLocalScanDataSuccess(List<CardSecurityScanBean> list) {
        mCardList.addAll(list);
        initializeHeight();
        mCardAdapter.notifyDataSetChanged();
        startCheck();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    /**
     * When opened from a notification, a splash ad may be shown first if the ad config allows it;
     * any exception is swallowed so the scan screen still opens.
     */
    private void onIntent(Intent intent) {
        if (intent != null) {
            try {
                boolean fromNotify = intent.getBooleanExtra("from_notification", false);
                Log.d(TAG, "formNotify = " + fromNotify);
                if (fromNotify) {
                    AdConfigBean bean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(5));
                    if (ConfigUtils.getInstance().isNeedShowAd(bean)) {
                        SplashActivity.newInstance(this, 5, "wallet://wallet.example/page?pageName=securityScanPage&type=1", 2);
                    }
                }
            } catch (Exception e) {//防crash
            }
        }
    }

    /**
     * Returns an event key for the back button: result-phase keys exist for types 1 to 3 and
     * scanning-phase keys for types 1 to 4; any other combination returns null.
     */
    public String getReportType(int type) {
        if (isScanned) {
            if (type == 1) {
                return "mz_report_security_system_scan_result_back_click";
            }
            if (mType == 2) {
                return "mz_report_security_hadoop_scan_result_back_click";
            }
            if (mType == 3) {
                return "mz_report_security_property_scan_result_back_click";
            }
        } else {
            if (type == 1) {
                return "mz_report_security_system_scanning_back_click";
            }
            if (mType == 2) {
                return "mz_report_security_hadoop_scanning_back_click";
            }
            if (mType == 3) {
                return "mz_report_security_property_scanning_back_click";
            }
            if (mType == 4) {
                return "mz_report_security_app_scanning_back_click";
            }
        }
        return null;
    }
}
