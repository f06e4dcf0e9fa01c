/*
 * Shows general settings: a row that opens the ad settings screen and a switch for an ongoing
 * anti-fraud notification. The switch is shown only when SPUtils.isOpenNotify() is true; otherwise
 * it is set to GONE and gets no listener. When shown, it starts from
 * SPUtils.isOpenSettingNotifySwitch(). Each toggle saves the new value, then sends or cancels
 * notifications, then reports the choice.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import androidx.navigation.Navigation;

import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.card.widget.SettingItemViewWithSwitch;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import java.util.HashMap;
import java.util.Map;

public class SettingsGeneralFragment extends BaseFragment implements View.OnClickListener {
    SettingItemView mAdSettings;

    SettingItemViewWithSwitch mAntFraudNotification;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_general;
    }

    @Override
    protected void initView(View rootView) {
        if (mAdSettings != null) {
            mAdSettings.setOnClickListener(this);
        }
        if (mAntFraudNotification != null) {
            if (SPUtils.isOpenNotify()){
                boolean b = SPUtils.isOpenSettingNotifySwitch();
                // Set before the listener is attached, so loading the saved state does not run the
                // listener.
                mAntFraudNotification.setChecked(b);
                mAntFraudNotification.setOnCheckedChangeListener((buttonView, open) -> {
                    SPUtils.setOpenSettingNotifySwitch(open);
                    if (open) {
                        // Turning on asks NotificationUtils to send the ongoing notification if
                        // needed; turning off cancels all notifications for this context, not only
                        // that one.
                        NotificationUtils.sendOngoingNotificationIfNeed();
                    } else {
                        NotificationUtils.cancelAllNotification(getContext());
                    }
                    // The event carries a single entry, "switch" mapped to "true" or "false".
                    Map<String, String> map = new HashMap<>();
                    map.put("switch", String.valueOf(open));
                    ReportCardUtils.report("mz_report_setting_ant_notify_click", map);
                });
            }else {
                mAntFraudNotification.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFragmentResume(boolean firstResume) {

    }

    @Override
    public void onClick(View v) {
        // Only the ad-settings row is registered as a listener target, so other ids do nothing.
        // Navigation is gated on ClickDelayUtils.notFastClick() and uses the NavController found
        // from that row.
        if (v.getId() == R.id.layout_ad_settings){
            if (ClickDelayUtils.notFastClick()) {
                ReportCardUtils.report("mz_report_setting_ad_click");
                Navigation.findNavController(mAdSettings).navigate(R.id.action_ad_settings);
            }
        }
    }
}
