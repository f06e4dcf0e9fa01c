/*
 * Holds the views of a change-password form and reacts to taps on four of them. Tapping the
 * content area hides the keyboard and clears focus from both inputs. The show/hide label toggles
 * masking of the new-password field, and the find-password label opens SMSFindPswActivity. The
 * login button only shows a toast. Clicks reach onClick through the listeners set in
 * SettingsChangePswFragment_ViewBinding.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.smy.credit.R;

public class SettingsChangePswFragment extends BaseFragment implements View.OnClickListener {
    TextView mTvPswOld;
    EditText mEtInputOldPwd;
    View mLine;
    TextView mTvPswNew;
    EditText mEtInputNewPwd;
    TextView mTvShowPsw;
    TextView mTvFindPsw;
    TextView mBtnLogin;
    LinearLayout mLlContent;
    private boolean showPwd = true;

    @Override
    protected int getLayoutID() {
        return com.obrinex.fraud.R.layout.fragment_settings_change_psw;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void onFragmentResume(boolean firstResume) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.obrinex.fraud.R.id.ll_content:
                KeyboardHelper.hide(this.getActivity());
                cleanAllFocus();
                break;
            case com.obrinex.fraud.R.id.tv_show_psw:
                showOrHide(mEtInputNewPwd);
                break;
            case com.obrinex.fraud.R.id.tv_find_psw:
                OnIntent(SMSFindPswActivity.class);
                break;
            case R.id.btn_login:
                showToast("登录");
                break;
        }
    }

    private void cleanAllFocus() {
        mEtInputNewPwd.clearFocus();
        mEtInputOldPwd.clearFocus();
    }

    /**
     * The field counts as masked only when its input type is exactly TYPE_CLASS_TEXT |
     * TYPE_TEXT_VARIATION_PASSWORD. Any other type, visible password included, is switched to that
     * masked type and the label shows the "show" text; a masked field becomes visible and the
     * label shows the "hide" text.
     */
    private void showOrHide(EditText mEtPwd) {
        // The caret position is saved before the type change and restored afterwards, so the
        // cursor stays where the user left it.
        int pos = mEtPwd.getSelectionStart();
        if (mEtPwd.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mTvShowPsw.setText(com.obrinex.fraud.R.string.settings_info_show_pwd);
        } else {
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mTvShowPsw.setText(com.obrinex.fraud.R.string.settings_info_hide_pwd);
        }
        mEtPwd.setSelection(pos);
    }

}
