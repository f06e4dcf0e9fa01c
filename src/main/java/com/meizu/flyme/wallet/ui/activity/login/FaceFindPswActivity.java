/*
 * Screen that takes a phone number, ID card and password, formats the phone field as groups of 3,
 * 4 and 4 digits as the user types, and checks the number on submit. initEvent attaches a
 * TextWatcher that rebuilds the text through setPhone and moves the cursor to match. onClick
 * handles back, submit, password visibility and taps on the background layout, which hide the
 * keyboard and clear focus. On a valid number the submit path only shows a toast.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.meizu.flyme.wallet.widget.ContainsEmojiEditText;
import com.obrinex.fraud.R;

public class FaceFindPswActivity extends BaseActivity implements View.OnClickListener {

    View mAppBack;
    AppCompatTextView mAppTitle;
    AppCompatTextView mAppRight;
    RelativeLayout mAppRe;
    TextView mTvTitle;
    ContainsEmojiEditText mEdPhone;
    ContainsEmojiEditText mEdIdCard;
    ContainsEmojiEditText mEdPsw;
    TextView mTvShowPsw;
    LinearLayout mLlPsw;
    TextView mBtnLogin;
    ConstraintLayout mClLayout;
    /**
     * Holds the phone digits without spaces, set on each submit tap.
     */
    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_find_psw;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires this watcher again. The equality check stops the loop,
                // because reformatting already formatted text gives the same string.
                if (s != null && s.length() != 0) {
                    StringBuilder stringBuilder = setPhone(s);
                    if (!stringBuilder.toString().equals(s.toString())) {
                        // Default cursor goes just after the typed character. Example: typing "1"
                        // after "138" gives start 3 and before 0, and setPhone returns "138 1".
                        // charAt(3) is a space, so index becomes 3 + 1 + 1 = 5, right after the
                        // new digit.
                        int index = start + 1;
                        if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
                            //表示在空格的位置增加数据
                            if (before == 0) {
                                index++;
                                //在空格的位置删除数据
                            } else {
                                index--;
                            }
                            //在3,8的位置直接插入空格的
                        } else {
                            //表示在3、8的位置删除了数据
                            if (before == 1) {
                                index--;
                            }
                        }
                        mEdPhone.setText(stringBuilder.toString());
                        // Clamps the cursor to the new length so setSelection never gets an index
                        // past the end.
                        mEdPhone.setSelection(Math.min(index, stringBuilder.length()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void loadData(boolean isLazyLoad) {


    }

    /***
     * 设置手机号格式
     */
    private StringBuilder setPhone(CharSequence s) {
        // Drops spaces except those at positions 3 and 8, and inserts a space before the 4th and
        // 9th kept characters. Example: "13812345678" becomes "138 1234 5678". The same string
        // with its spaces already in place keeps them at positions 3 and 8 and comes back
        // unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                stringBuilder.append(s.charAt(i));
                // Lengths 4 and 9 are the moments the 4th and 9th characters land. If the one just
                // appended is not already a space, a space goes in front of it.
                if (stringBuilder.length() == 4 || stringBuilder.length() == 9) {
                    if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                        stringBuilder.insert(stringBuilder.length() - 1, ' ');
                    }
                }
            }
        }
        return stringBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
            case com.smy.credit.R.id.btn_login:
                // Spaces added by the formatter are stripped before checking. Example: "138 1234
                // 5678" gives "13812345678", which passes the empty, leading "1" and length 11
                // checks.
                mPhone = mEdPhone.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(mPhone)) {
                    showToast(getString(R.string.text_verify_input_phone_null));
                    return;
                }
                if (!mPhone.startsWith("1") ) {
                    showToast(getString(R.string.text_verify_input_phone_err_1));
                    return;
                }
                if (mPhone.length() != 11) {
                    showToast(getString(R.string.text_verify_input_phone_err));
                    return;
                }
                showToast("找回");
                break;
            case R.id.tv_show_psw:
                // Only the password field toggles; the ID card and phone fields keep their input
                // types.
                showOrHide(mEdPsw);
                break;
            case R.id.cl_layout:
                // A tap on the background layout hides the keyboard and clears focus from all
                // three fields. It then runs into default, which only breaks.
                KeyboardHelper.hide(this);
                cleanAllFocus();
            default:
                break;
        }
    }


    private void cleanAllFocus() {
        mEdPsw.clearFocus();
        mEdIdCard.clearFocus();
        mEdPhone.clearFocus();
    }

    private void showOrHide(EditText v) {
        // Saves the cursor before changing the input type and restores it after, so the caret
        // stays at the same position.
        int index = v.getSelectionStart();
        // Any type other than plain text password, including the visible password type, switches
        // to hidden. The label then changes to the show text, and a second tap switches back.
        if (v.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mTvShowPsw.setText(R.string.settings_info_show_pwd);
        } else {
            v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mTvShowPsw.setText(R.string.settings_info_hide_pwd);
        }
        v.setSelection(index);
    }
}
