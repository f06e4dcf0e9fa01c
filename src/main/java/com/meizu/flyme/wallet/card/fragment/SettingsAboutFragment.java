/*
 * A settings screen that wires clicks on three setting rows and shows the app version name. A
 * click on the privacy or user agreement row reports an event and opens the matching page in
 * WebViewActivity. The score row is matched but does nothing.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.util.AppUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.DZUtils;
import com.obrinex.fraud.R;

public class SettingsAboutFragment extends BaseFragment implements View.OnClickListener {

    SettingItemView mScore;
    SettingItemView mUserAgreement;
    SettingItemView mPrivacyPolicy;
    SettingItemView mAppVersion;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_about;
    }

    @Override
    protected void onFragmentResume(boolean firstResume) {

    }

    @Override
    protected void initView(View view) {
        // Each row is null-checked, so a layout without a row just skips its listener.
        if (mScore != null) {
            mScore.setOnClickListener(this);
        }
        if (mUserAgreement != null) {
            mUserAgreement.setOnClickListener(this);
        }
        if (mPrivacyPolicy != null) {
            mPrivacyPolicy.setOnClickListener(this);
        }

        if (mAppVersion != null) {
            mAppVersion.setRightText(AppUtils.getAppVersionName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_privacy_policy:
                ReportCardUtils.report("mz_report_setting_privacy_agreement_click");
                // Any failure to start the activity is caught and ignored, so the click opens
                // nothing but the screen stays up.
                try {
                    startActivity(WebViewActivity.getIntent(getContext(), DZUtils.PRIVACY_AGREEMENT));
                } catch (Exception e){

                }
                break;
            // Matched so that a click here takes no action.
            case R.id.layout_score:
                break;
            case R.id.layout_user_agreement:
                ReportCardUtils.report("mz_report_setting_user_agreement_click");
                try {
                    startActivity(WebViewActivity.getIntent(getContext(), DZUtils.USER_AGREEMENT));
                } catch (Exception e){

                }
                break;
        }
    }
}
