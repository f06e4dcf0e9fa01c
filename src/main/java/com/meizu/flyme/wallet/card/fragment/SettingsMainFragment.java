/*
 * Builds the wallet settings screen. Six bound items route taps to navigation destinations, a
 * login prompt or an activity, and the check-update item runs a version check through
 * AppVersionPresenter. initView must run before any click is handled, since it registers the
 * listeners and creates the presenter and the handler. A tap sets mIsInCheckUpdate and
 * mCheckUpdateTime in onClick. checkVersionStatus, the presenter's callback, clears the flag,
 * saves whether an update exists in SPUtils, and then shows either an update window or a possibly
 * delayed latest-version toast. onDestroy detaches the presenter, dismisses the window and drops
 * pending handler posts.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.meizu.flyme.wallet.card.activity.UserDetailActivity;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.CustomDialog;
import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.common.contract.AppVersionContract;
import com.meizu.flyme.wallet.common.presenter.AppVersionPresenter;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.module.UpdapteBean;
import com.meizu.flyme.wallet.service.DownLoadAPKService;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.popup.UpdateWindow;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.meizu.flyme.wallet.widget.UpdateProgressView;
import com.obrinex.fraud.R;
import com.vallaria.ad.utils.StringUtil;

import java.io.File;

/**
 * 钱包设置页主界面
 *
 */
public class SettingsMainFragment extends BaseFragment implements View.OnClickListener, AppVersionContract.View,
        Handler.Callback {

    /**
     * Assigned by SettingsMainFragment_ViewBinding, which is why these item fields are not
     * private.
     */
    SettingItemView mAccountSecurity;
    SettingItemView mGeneralSettings;
    SettingItemView mCheckUpdate;
    SettingItemView mAbout;
    SettingItemView mUserInfo;
    SettingItemView mOldFunction;

    /**
     * Built on the first new-version result and reused for later ones, so its version name and log
     * text come from that first result.
     */
    private UpdateWindow mUpdateWindow;
    private AppVersionPresenter mAppVersionPresenter;
    /**
     * True from the moment a check starts in onClick until checkVersionStatus runs; while it is
     * set, further taps only refresh the timestamp and the toast instead of sending a second
     * request.
     */
    private boolean mIsInCheckUpdate = false;
    /**
     * Time of the latest check-update tap in milliseconds, used to hold back the latest-version
     * toast.
     */
    private long mCheckUpdateTime;
    /**
     * Minimum gap in milliseconds between the checking toast and the latest-version toast.
     */
    private final long MIN_TOAST_SHOW_TIME = 2000;
    /**
     * Posts the delayed latest-version toast; its pending posts are removed in onDestroy.
     */
    private SafeHandler mSafeHandler;

    @Override
    protected void initView(View view) {
        // All items share this fragment as their listener, and onClick tells them apart by view
        // id.
        if (mAccountSecurity != null) {
            mAccountSecurity.setOnClickListener(this);
        }
        if (mGeneralSettings != null) {
            mGeneralSettings.setOnClickListener(this);
        }
        if (mCheckUpdate != null) {
            mCheckUpdate.setOnClickListener(this);
            // The red dot and the new-version label come from the flag saved by
            // checkVersionStatus, so they survive recreating the screen until a check finds no
            // update.
            if (SPUtils.haveUpVersion(InitApp.getAppContext())) {
                mCheckUpdate.setShowRedDot(true);
                mCheckUpdate.setRightText(getString(R.string.settings_has_new_version));
            }
        }
        if (mAbout != null) {
            mAbout.setOnClickListener(this);
        }
        if (mUserInfo != null) {
            mUserInfo.setOnClickListener(this);
        }

        if (mOldFunction != null) {
            // The old-functions entry is visible and clickable only when CompatUtils reports the
            // matching OS; otherwise it is GONE and gets no listener.
            if (CompatUtils.isFlymeOs()) {
                mOldFunction.setVisibility(View.VISIBLE);
                mOldFunction.setOnClickListener(this);
            } else {
                mOldFunction.setVisibility(View.GONE);
            }
        }

        // The presenter takes this fragment as its view and reports back through
        // checkVersionStatus.
        mAppVersionPresenter = new AppVersionPresenter(getContext(), this);

        mSafeHandler = new SafeHandler(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_account_security:
                // Every case is gated by ClickDelayUtils.notFastClick(), so rapid repeat taps are
                // dropped before any report or navigation.
                if (ClickDelayUtils.notFastClick()) {
                    ReportCardUtils.report("mz_report_setting_account_security_click");
                    // Account security needs a login; without one, the login dialog shows instead
                    // of navigating.
                    if (SPUtils.isLogin(getContext())) {
                        NavController navController = Navigation.findNavController(mAccountSecurity);
                        navController.navigate(R.id.action_settings_account_security);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            case R.id.layout_general_settings:
                if (ClickDelayUtils.notFastClick()) {
                    ReportCardUtils.report("mz_report_setting_general_click");
                    // The NavController is looked up from mAbout rather than the tapped view; any
                    // view inside the same navigation host resolves to the same controller.
                    NavController navController = Navigation.findNavController(mAbout);
                    navController.navigate(R.id.action_general_settings);
                }
                break;
            case R.id.layout_check_update:
                if (ClickDelayUtils.notFastClick()) {
                    ReportCardUtils.report("mz_report_setting_check_version_click");
                    // With no network the toast shows and the method returns before the flag or
                    // the timestamp changes.
                    if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
                        ToastUtils.showShort(R.string.tt_no_network);
                        return;
                    }
                    if (!mIsInCheckUpdate) {
                        if (mAppVersionPresenter != null) {
                            mIsInCheckUpdate = true;
                            mCheckUpdateTime = System.currentTimeMillis();
                            ToastUtils.showShort(R.string.settings_check_update_ing);
                            mAppVersionPresenter.checkVersion(InitApp.getAppContext());
                        }
                    } else {
                        // A check is already running, so only the timestamp and the toast are
                        // refreshed, and the delay for the later result's toast is measured from
                        // this tap.
                        mCheckUpdateTime = System.currentTimeMillis();
                        ToastUtils.showShort(R.string.settings_check_update_ing);
                    }
                }
                break;
            // This case uses the id from com.smy.credit.R, as does the binding for mAbout, so the
            // two must keep referring to the same id.
            case com.smy.credit.R.id.layout_about:
                if (ClickDelayUtils.notFastClick()) {
                    ReportCardUtils.report("mz_report_setting_about_click");
                    NavController navController = Navigation.findNavController(mAbout);
                    navController.navigate(R.id.action_settings_about);
                }
                break;
            case R.id.layout_old_function:
                if (ClickDelayUtils.notFastClick()) {
                    NavController navController = Navigation.findNavController(mOldFunction);
                    navController.navigate(R.id.action_old_function);
                }
                break;
            case R.id.layout_user_info:
                if (ClickDelayUtils.notFastClick()) {
                    ReportCardUtils.report("mz_report_setting_mine_info_click");
                    if (SPUtils.isLogin(InitApp.getAppContext())) {
                        Intent intent = new Intent(InitApp.getAppContext(), UserDetailActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        InitApp.getAppContext().startActivity(intent);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a two-button prompt after reporting an exposure event: the right button dismisses it
     * and opens LoginActivity, the left button only dismisses it, and each button reports its own
     * event.
     */
    private void showLoginDialog() {
        ReportCardUtils.report("mz_report_setting_not_login_exposure");

        final CustomDialog dialog = new CustomDialog(this.getActivity());
        dialog.setTitle(R.string.dialog_title_tips);
        dialog.setMessage(R.string.settings_not_login_content);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setRightBtnText(R.string.settings_goto_login);
        dialog.setRightBtnTextColor(getResources().getColor(R.color.mainColor));
        dialog.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportCardUtils.report("mz_report_setting_not_login_confirm_click");

                dialog.dismiss();
                LoginActivity.start(InitApp.getAppContext());
            }
        });
        dialog.setLeftBtnText(android.R.string.cancel);
        dialog.setLeftBtnTextColor(getResources().getColor(R.color.secondColorGray));
        dialog.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ReportCardUtils.report("mz_report_setting_not_login_cancel_click");
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_main;
    }

    @Override
    protected void onFragmentResume(boolean isFirstResume) {

    }

    /**
     * Called by the presenter when a check ends; status true means a newer version exists, and
     * bean carries its details through getResp_data().
     */
    @Override
    public void checkVersionStatus(boolean status, final UpdapteBean bean, int versionCode, String versionName) {
        // Cleared first, in both branches, so the next tap can start a new check.
        mIsInCheckUpdate = false;
        if (status) {
            //有新版本
            SPUtils.setUpVersion(InitApp.getAppContext(), true);
            if (!isDestroyed()) {
                if (mCheckUpdate != null) {
                    mCheckUpdate.setShowRedDot(true);
                    mCheckUpdate.setRightText(getString(R.string.settings_has_new_version));
                }
                // The APK name is built from the version name; for example, version 3.1.0 gives
                // wallet_3.1.0.apk in the public Downloads directory. The same name is passed to
                // the download service and to installFile.
                final String fileName = "wallet_" + bean.getResp_data().getVersionName() + ".apk";
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator).concat(
                        Environment.DIRECTORY_DOWNLOADS), fileName);
                final boolean isForce = bean.getResp_data().getIsForce() == 0;

                if (mUpdateWindow == null) {
                    String update_log = bean.getResp_data().getUpdateLog();
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    mUpdateWindow = new UpdateWindow(mContext, bean.getResp_data().getVersionName(),
                            StringUtil.notNull(update_log, "使用最新版本  追求极致体验"), dm.widthPixels,
                            () -> {
                            },
                            new UpdateWindow.IConfirmListener() {
                                @Override
                                public void confirm(TagTextView tagTextView, View updateButton, TextView textView,
                                                    UpdateProgressView updateProgressView) {
                                    // When isForce is true, the download starts and the window
                                    // closes. Otherwise the window stays open and swaps the tag
                                    // and the button for a text and a progress view while the
                                    // download runs.
                                    if (isForce) {
                                        DownLoadAPKService.start(mContext, bean.getResp_data().getDownload_url(), fileName);
                                        mUpdateWindow.dismiss();
                                    } else {
                                        tagTextView.setVisibility(View.INVISIBLE);
                                        updateButton.setVisibility(View.INVISIBLE);
                                        textView.setVisibility(View.VISIBLE);
                                        updateProgressView.setVisibility(View.VISIBLE);
                                        DownLoadAPKService.start(mContext, bean.getResp_data().getDownload_url(), fileName);
                                    }
                                }

                                @Override
                                public void install() {
                                    // Install failures are caught and reported with a short toast
                                    // instead of propagating.
                                    try {
                                        DZUtils.installFile(mContext, fileName);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(InitApp.getAppContext(), "安装失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                // If the APK for this version is already in Downloads, the window's install() is
                // called before the window is shown.
                if (file.exists()) {
                    mUpdateWindow.install();
                }
                ToastUtils.cancel();
                mUpdateWindow.setClippingEnabled(false);
                mUpdateWindow.showAtCenter();
            }

        } else {
            if (!isDestroyed()) {
                // Keeps the latest-version toast at least 2000 ms after the tap. A result 500 ms
                // after the tap gives a duration of 1500 and a delayed post, while a result after
                // 2500 ms gives -500 and an immediate toast. The upper bound sends a duration of
                // exactly 2000, meaning zero elapsed time, to the immediate path as well.
                long duration = MIN_TOAST_SHOW_TIME - (System.currentTimeMillis() - mCheckUpdateTime);
                if (mSafeHandler != null && duration > 0 && duration < MIN_TOAST_SHOW_TIME) {
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(R.string.settings_latest_version);
                        }
                    }, duration);
                } else {
                    ToastUtils.showShort(R.string.settings_latest_version);
                }
                // With no update, the red dot and the right-hand text are cleared.
                if (mCheckUpdate != null) {
                    mCheckUpdate.setShowRedDot(false);
                    mCheckUpdate.setRightText("");
                }
            }
            //没有新版本, 更新sharedPre
            SPUtils.setUpVersion(mContext, false);
        }
    }

    /**
     * Releases the presenter, the update window and the handler in that order;
     * removeCallbacksAndMessages(null) drops a latest-version toast that is still waiting to post.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAppVersionPresenter != null) {
            mAppVersionPresenter.detachView();
            mAppVersionPresenter = null;
        }
        if (mUpdateWindow != null) {
            mUpdateWindow.dismiss();
            mUpdateWindow = null;
        }
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    /**
     * Required by Handler.Callback; it returns false, so no message is consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
