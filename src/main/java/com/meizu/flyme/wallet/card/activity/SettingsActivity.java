/*
 * Hosts the settings screens in a Navigation component graph and keeps the shared title bar in
 * step with the current screen. initView reads the starting screen and a finish-on-back flag from
 * the intent, registers this activity as the navigation listener, and sets the graph. When the
 * start screen is not the main one, it then navigates to that screen. Each navigation calls
 * onNavigated, which hides the keyboard and picks a title by destination ID. With the flag set,
 * both the back arrow and the back key finish at once. Otherwise the arrow moves up the stack and
 * the key uses default handling.
 */
package com.meizu.flyme.wallet.card.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.meizu.flyme.wallet.util.sp.SpHelper;
import com.obrinex.fraud.R;

/**
 * 设置页
 */
public class SettingsActivity extends BaseActivity implements NavController.OnNavigatedListener {

    public static final String TAG = SettingsActivity.class.getSimpleName();
    public static final String EXTRA_FRAGMENT_ID = "fragment_id";
    public static final String EXTRA_FINISH_WHEN_BACK = "finish_when_back";
    private TextView mTvTitle;
    private View mBackBtn;
    private NavController mNavController;
    /**
     * Set on entering the reset-transaction screen and cleared on reaching the account security
     * screen; screens visited in between leave it set.
     */
    boolean isEnterResetTransaction = false;
    private boolean mFinishWhenBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        ReportCardUtils.report("mz_report_mine_setting_click");
        mTvTitle = findViewById(R.id.app_title);
        mBackBtn = findViewById(R.id.app_back);
        // navigateUp returns false when no screen is left to pop, and the activity then finishes
        // instead of leaving the arrow without effect.
        mBackBtn.setOnClickListener(v -> {
            if (mFinishWhenBack) {
                finish();
            } else if (!onSupportNavigateUp()) {
                finish();
            }
        });
        mNavController = Navigation.findNavController(this, R.id.fragment_settings_main);
        NavGraph navGraph = mNavController.getNavInflater().inflate(R.navigation.nav_graph_settings);
        int startId = R.id.settingsMainFragment;
        mFinishWhenBack = false;
        if (getIntent() != null) {
            // Without these extras the main settings screen is the start and the finish-on-back
            // flag stays false.
            startId = getIntent().getIntExtra(EXTRA_FRAGMENT_ID, R.id.settingsMainFragment);
            mFinishWhenBack = getIntent().getBooleanExtra(EXTRA_FINISH_WHEN_BACK, false);
        }
        // A "page" extra of "setTransactionPassword" overrides any fragment_id extra and opens the
        // reset-transaction screen directly.
        if (getIntent() != null && getIntent().hasExtra("page") && "setTransactionPassword".equals(getIntent().getStringExtra("page"))) {
            startId = R.id.settingsResetTransactionFragment;
        }
        // Registered before setGraph, so the first destination set by the graph also reaches
        // onNavigated and gets its title.
        mNavController.addOnNavigatedListener(this);
        mNavController.setGraph(navGraph);
        // The target is pushed on top of the graph's start destination, so moving up from it leads
        // back to that start destination.
        if (startId != R.id.settingsMainFragment) {
            // 不是起始界面，设置正确的重定向
            mNavController.navigate(startId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData(boolean isReload) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        return mNavController.navigateUp();
    }

    private void setCustomTitle(String title) {
        // Keeps the current title when no title view is bound or the text is null or empty.
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onNavigated(NavController controller, NavDestination destination) {
        // Destinations without a label get neither a keyboard hide nor a title change. IDs missing
        // from the switch below keep the previous title.
        if (destination == null || destination.getLabel() == null) {
            return;
        }
        // Hidden on every labelled navigation so the keyboard does not stay open over the next
        // screen.
        KeyboardHelper.hide(mContext);
        switch (destination.getId()) {
            case R.id.settingsMainFragment:
                setCustomTitle(getString(R.string.settings_title_main));
                break;
            case R.id.settingsAboutFragment:
                setCustomTitle(getString(R.string.settings_about));
                break;
            case R.id.settingsGeneralFragment:
                setCustomTitle(getString(R.string.settings_general_settings));
                break;
            case R.id.settingsOldFunctionFragment:
                setCustomTitle(getString(R.string.settings_other_function));
                break;
            case R.id.settingsAdSettingFragment:
                setCustomTitle(getString(R.string.settings_ad_settings));
                break;
            case R.id.settingsPrivacyManagementFragment:
                setCustomTitle(getString(R.string.settings_privacy_management));
                break;
            case R.id.settingsReminderLocationFragment:
                setCustomTitle(getString(R.string.settings_privacy_use_location_title));
                break;
            case R.id.settingsReminderContactFragment:
                setCustomTitle(getString(R.string.settings_privacy_read_contact_title));
                break;
            case R.id.settingsReminderCameraFragment:
                setCustomTitle(getString(R.string.settings_privacy_use_camera_title));
                break;
            case R.id.settingsReminderStorageFragment:
                setCustomTitle(getString(R.string.settings_privacy_use_storage_title));
                break;
            case R.id.settingsReminderNotificationFragment:
                setCustomTitle(getString(R.string.settings_privacy_send_notification_title));
                break;
            case R.id.userDetailMainFragment:
                setCustomTitle(getString(R.string.user_detail_main_title));
                break;
            case R.id.settingsResetTransactionFragment:
                isEnterResetTransaction = true;
                setCustomTitle(getString(R.string.settings_reset_transaction_password));
                break;
            case R.id.settingsAccountSecurityFragment:
                // The report fires only on arrival from the reset-transaction screen.
                if (isEnterResetTransaction) {
                    ReportCardUtils.report("mz_report_setting_transaction_psw_back");
                }
                // Cleared on every arrival here, so a later visit that does not pass through the
                // reset-transaction screen does not report again.
                isEnterResetTransaction = false;
                setCustomTitle(getString(R.string.settings_title_account_security));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With the flag set, back finishes the activity even when screens are stacked; otherwise
        // the default handling runs.
        if (mFinishWhenBack) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SpHelper.tryHackActiviyTHread();
    }

    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {

    }
}
