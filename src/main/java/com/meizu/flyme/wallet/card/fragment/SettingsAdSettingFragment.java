/*
 * Shows one switch for ad recommendation, backed by the boolean "ad_recommendation" in the
 * "switch" preferences through SPUtils, with true when nothing is stored. initView loads the
 * stored value into the switch and writes each toggle straight back. onPause reads the stored
 * value again and reports it as "true" or "false".
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.SettingItemViewWithSwitch;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

public class SettingsAdSettingFragment extends BaseFragment {
    SettingItemViewWithSwitch mAdRecommendation;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_ad_setting;
    }

    @Override
    protected void initView(View rootView) {
        if (mAdRecommendation != null) {
            boolean enable = SPUtils.getBoolean(getContext(), "switch", "ad_recommendation", true);
            // The state is set before the listener is attached, so loading it does not trigger a
            // write.
            mAdRecommendation.setChecked(enable);
            mAdRecommendation.setOnCheckedChangeListener((buttonView, isChecked) -> SPUtils.putBoolean(getContext(), "switch", "ad_recommendation", isChecked));
        }
    }

    @Override
    protected void onFragmentResume(boolean firstResume) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Read from storage, not from the switch, so the report carries the last saved value; it
        // is sent on every pause.
        boolean enable = SPUtils.getBoolean(getContext(), "switch", "ad_recommendation", true);
        ReportCardUtils.report("mz_report_setting_ad_status", String.valueOf(enable));
    }
}
