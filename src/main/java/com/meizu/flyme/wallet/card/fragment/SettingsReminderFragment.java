/*
 * Shows the explanation for one of five permission types, plus a tips line whose highlighted key
 * text opens the privacy agreement in a web view. The two TextViews are assigned from outside this
 * class, and each use of them is null-checked, so init(type) may run before or after they exist
 * without crashing. initView, onClick and onFragmentResume do nothing here, so init is the only
 * place that fills the views.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.util.SpannableStringUtils;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.DZUtils;
import com.obrinex.fraud.R;

/**
 * 权限设置提示信息
 */

public class SettingsReminderFragment extends BaseFragment implements View.OnClickListener {

    public static final String FRAGMENT_TYPE_KEY = "type";
    /**
     * The five type values 0 to 4 are the cases that init(type) switches on.
     */
    public static final int FRAGMENT_TYPE_LOCATION = 0;
    public static final int FRAGMENT_TYPE_CAMERA = 1;
    public static final int FRAGMENT_TYPE_STORAGE = 2;
    public static final int FRAGMENT_TYPE_CONTACT = 3;
    public static final int FRAGMENT_TYPE_NOTIFICATION = 4;
    TextView mTvContent;
    TextView mTvClickableContent;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_reminder;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
    }

    /**
     * Any type outside 0 to 4 matches no case, so text stays null and setText(null) leaves the
     * content view empty rather than failing. Example: init(2) shows
     * settings_privacy_storage_content.
     */
    protected void init(int type) {
        String text = null;
        switch (type) {
            case FRAGMENT_TYPE_LOCATION:
                text = getString(R.string.settings_privacy_location_content);
                break;
            case FRAGMENT_TYPE_CAMERA:
                text = getString(R.string.settings_privacy_camera_content);
                break;
            case FRAGMENT_TYPE_STORAGE:
                text = getString(R.string.settings_privacy_storage_content);
                break;
            case FRAGMENT_TYPE_CONTACT:
                text = getString(R.string.settings_privacy_contact_content);
                break;
            case FRAGMENT_TYPE_NOTIFICATION:
                text = getString(R.string.settings_privacy_notification_content);
                break;
        }
        if (null != mTvContent) {
            mTvContent.setText(text);
        }

        // The main color is passed to the helper along with the tips text and its key substring,
        // so that substring is drawn in that color and reacts to taps through the lambda below.
        int colorPrimary = getResources().getColor(R.color.mainColor);
        if(null != mTvClickableContent){
            SpannableStringUtils.setTextWithColorAndClick(mTvClickableContent,
                    getString(R.string.settings_privacy_tips),
                    getString(R.string.settings_privacy_tips_key),
                    colorPrimary,
                    v -> {
                        // Any exception thrown while building or starting the web view intent is
                        // swallowed, so a tap that cannot open the page just does nothing.
                        try {
                            startActivity(WebViewActivity.getIntent(getContext(), DZUtils.PRIVACY_AGREEMENT));
                        } catch (Exception e) {
                        }
                    });
        }
    }
}
