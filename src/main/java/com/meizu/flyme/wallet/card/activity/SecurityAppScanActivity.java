/*
 * Shows which installed apps match a blacklist of package names and lists them as cards. The
 * blacklist comes, in order of preference, from the list the activity already holds, from a JSON
 * config cached in shared preferences, or from the presenter's network request, whose success
 * callback feeds the same refresh. refreshBlackData reads installed packages on an IO thread and
 * keeps those whose package name matches a blacklist entry. On the main thread it then replaces
 * the shared card list, updates the count title and the adapter, and records analytics.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.AppBlackBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardBlackAppBean;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.presenter.AntifraudConfigPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserAppInfoBean;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.AppUtil;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.widget.CommonItemDecoration;
import com.obrinex.fraud.R;
import com.vallaria.ad.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SecurityAppScanActivity extends BaseActivity implements View.OnClickListener, AntifraudConfigContract.View {

  /**
   * When true, both back paths finish the activity directly instead of trying up-navigation or the
   * default back handling.
   */
  private boolean mFinishWhenBack = false;
  private TextView mTvTitle;
  private View mBackBtn;
  private RecyclerView mRecyclerView;
  private CardAdapter mCardAdapter;
  /**
   * The adapter holds this same instance, so refreshBlackData changes it in place and must never
   * replace it after bindCardView.
   */
  private Vector<CardBaseBean> mCardList = new Vector<>();

  public static final String TAG = SecurityAppScanActivity.class.getSimpleName();

  public static final String EXTRA_KEY_SCAN_TYPE = "type";

  private int mType;
  private int curScanPos;

  /**
   * Starts empty so that the first onResume looks for a blacklist, and once filled, later resumes
   * only rescan the installed apps.
   */
  private List<AppBlackBean> mAppBlackList = new ArrayList<>();
  private AntifraudConfigPresenter mConfigPresenter;
  private TextView mTvAppCheckTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReportCardUtils.report("mz_report_security_black_list_app_show");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_security_scan_app;
  }


  @Override
  protected void initView() {
    BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));
    mTvTitle = findViewById(R.id.app_title);
    mBackBtn = findViewById(R.id.app_back);
    mTvAppCheckTitle = findViewById(R.id.tv_app_check_title);
    // Tries up-navigation first and finishes only if that returned false, and reports the click in
    // either case.
    mBackBtn.setOnClickListener(view -> {
      if (mFinishWhenBack) {
        finish();
      } else {
        boolean result = onSupportNavigateUp();
        if (!result) {
          finish();
        }
      }
      ReportCardUtils.report("mz_report_security_app_scan_result_back_click");
    });

    mRecyclerView = findViewById(R.id.recycler_risk);
    CommonItemDecoration decorationLineBottom = new CommonItemDecoration(mContext,
        1, 1,
        getResources().getColor(R.color.color_eeeeee));
    // Insets each divider by 15dp on both sides, converted to pixels for this device, and also
    // draws one under the last row.
    decorationLineBottom.setHorizontaloffset(DensityUtil.dp2px(mContext, 15.0F), DensityUtil.dp2px(mContext, 15.0F));
    decorationLineBottom.setShowLastDivider(true);
    mRecyclerView.addItemDecoration(decorationLineBottom);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    // The adapter is attached to the still-empty card list, so the screen shows no rows until a
    // scan finishes.
    bindCardView();
    findViewById(R.id.tv_ignore).setOnClickListener(this);

  }

  private void bindCardView() {
    mCardAdapter = new CardAdapter(mContext, mCardList);
    mRecyclerView.setAdapter(mCardAdapter);
  }

  @Override
  protected void initEvent() {

  }

  @Override
  protected void initPresenter() {
    // The presenter reports results back through this activity's AntifraudConfigContract.View
    // callbacks.
    mConfigPresenter = new AntifraudConfigPresenter(mContext, this);
  }

  @Override
  protected void loadData(boolean isFromCreate) {

  }




  @Override
  protected void onResume() {
    super.onResume();

    // A list already in memory is reused, so returning to the screen rescans and picks up apps
    // installed or removed in the meantime.
    if (mAppBlackList != null && mAppBlackList.size() > 0) {
      refreshBlackData();
    } else {
      // If the cached config parses but its blacklist is empty, nothing is loaded and no network
      // request is made, because the presenter is asked only when the config or its data is null.
      AntifraudConfigResp config = GsonUtils.fromJson(SPUtils.getAntifraudConfig(mContext) , AntifraudConfigResp.class);
      if (config != null && config.getResp_data() != null) {
        List<AppBlackBean> blacks = config.getResp_data().getAppBlackList() ;
        if (blacks != null && blacks.size() > 0) {
          mAppBlackList = blacks;
          refreshBlackData();
        }

      } else {
        if (mConfigPresenter != null) {
          mConfigPresenter.getAntifaudConfig();
        }
      }
    }
  }

  private void refreshBlackData() {
    // The package query runs inside the observable so that subscribeOn(io) keeps it off the main
    // thread.
    Observable.create((ObservableOnSubscribe<List<UserAppInfoBean>>) emitter -> {
      emitter.onNext(AppUtil.getInstallAppPackages(InitApp.getAppContext()));
    })
        .map(new Function<List<UserAppInfoBean>, List<CardBlackAppBean>>() {
          @Override
          public List<CardBlackAppBean> apply(List<UserAppInfoBean> appInfos) throws Exception {
            List<CardBlackAppBean> cardBlackAppList = new ArrayList<CardBlackAppBean>();
            // Each installed app stops at its first matching blacklist entry, so an entry listed
            // twice still gives one card. For example, 3 installed apps and a blacklist of 2 with
            // one match give one card.
            for (UserAppInfoBean app : appInfos) {
              for (AppBlackBean blackBean : mAppBlackList) {
                if (app.getPackageName() != null && app.getPackageName().equals(blackBean.getPackageName())) {
                  Log.d(TAG, "blackBean = " + blackBean.getPackageName() + " : " + blackBean.getAppName());
                  CardBlackAppBean cardBeanApp = new CardBlackAppBean();
                  // The name and icon come from the installed app, not from the blacklist entry.
                  cardBeanApp.setAppName(app.getAppName());
                  cardBeanApp.setPackageName(app.getPackageName());
                  cardBeanApp.setIcon(app.getIcon());
                  cardBlackAppList.add(cardBeanApp);
                  break;
                }
              }
            }
            return cardBlackAppList;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .as(bindAutoDispose())
        .subscribe(new Consumer<List<CardBlackAppBean>>() {
          @Override
          public void accept(List<CardBlackAppBean> cardBlackAppBeans) throws Exception {
            // The list is cleared and refilled before the adapter is notified, so the adapter
            // never draws a half-updated list.
            mCardList.clear();
            mCardList.addAll(cardBlackAppBeans);
            if(null!=mTvAppCheckTitle){
              // Shows the match count in parentheses, so two matches display 2.
              mTvAppCheckTitle.setText(String.format("可能存在风险应用（%1$d）", mCardList.size()));
            }
            mCardAdapter.notifyDataSetChanged();
            // With no matches the stored black-app flag is set to false. Otherwise the matched
            // apps are reported as JSON.
            if(mCardList.size() == 0){
              SPUtils.setTargetBlackApp(mContext, false);
            } else {
              ReportCardUtils.report("mz_report_security_app_scan_result",GsonUtils.toJson(mCardList));
            }
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (null != mConfigPresenter) {
      // Detaching stops late network callbacks from reaching a destroyed activity.
      mConfigPresenter.detachView();
      mConfigPresenter = null;
    }
  }

  @Override
  public void onBackPressed() {
    if (mFinishWhenBack) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  public static void start(Context context) {
    Intent intent = new Intent(context , SecurityAppScanActivity.class);
    context.startActivity(intent);
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as a service start this screen, while
   * start() omits the flag and so needs an activity context.
   */
  public static Intent getIntent(Context context) {
    Intent intent = new Intent(context, SecurityAppScanActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_ignore) {
      ReportCardUtils.report("mz_report_security_app_scan_result_ignore_click");
      finish();
    }
  }

  @Override
  public void onShowLoading() {
    showOrHideLoading(false, "");
  }

  @Override
  public void onShowConfigData(AntifraudConfigResp.DataBean configBean) {
    // A config delivered by the network replaces the blacklist and immediately triggers a rescan.
    mAppBlackList = configBean.getAppBlackList();
    refreshBlackData();
  }

  @Override
  public void onShowConfigNoData() {

  }

  @Override
  public void onShowConfigNetError(String msg) {
    // Shows the error text and hides any loading indicator.
    ToastUtils.showShort(msg);
    showOrHideLoading(false, "");
  }
}
