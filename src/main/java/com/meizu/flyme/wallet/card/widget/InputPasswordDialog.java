/*
 * Wraps an AlertDialog around an inflated password-entry layout with a title, a cancel button, an
 * OK button, a password field and a link to the transaction password reset screen. The constructor
 * builds everything at once. The fluent setters then configure the title and buttons, show opens
 * the dialog and raises the keyboard, and getPassword, clearPassword and dismiss act on the open
 * dialog. With a null activity nothing is built, so every setter, show and dismiss do nothing and
 * getPassword returns an empty string.
 */
package com.meizu.flyme.wallet.card.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.SettingsActivity;
import com.meizu.flyme.wallet.card.widget.password.PasswordEditText;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.obrinex.fraud.R;

public class InputPasswordDialog {
    private AlertDialog dialog;
    private TextView tvTitle;
    private TextView tvForgetPwd;
    private Button btnCacncel;
    private Button btnOk;
    private PasswordEditText mPasswordEditText;
    private View customView;

    /**
     * Tapping outside does not close the dialog, but it stays cancelable otherwise, so the back
     * key can still close it.
     */
    public InputPasswordDialog(Activity activity) {
        if (activity != null) {
            dialog = new AlertDialog.Builder(activity).create();
            dialog.setCanceledOnTouchOutside(false);
            inintView(activity);
        }
    }

    /**
     * Looks up each child view once and keeps it in a field; the setters null-check those fields,
     * so a layout lacking an id makes only the matching setter a no-op.
     */
    private void inintView(Activity activity) {
        customView = activity.getLayoutInflater().inflate(R.layout.dialog_ipnput_transaction_pwd, null);
        tvTitle = customView.findViewById(com.smy.credit.R.id.tv_title);

        tvForgetPwd = customView.findViewById(R.id.tv_forget_pwd);
        if (tvForgetPwd != null) {
            // The reset screen is started from the hosting activity. If the launch throws, the
            // exception is swallowed and the keyboard-hiding step below is skipped.
            tvForgetPwd.setOnClickListener((v) -> {
                try {
                    // The reset fragment's id goes in the fragment_id extra; the intent is built
                    // on the application context but started by the activity, so no new-task flag
                    // is needed.
                    activity.startActivity(new Intent(InitApp.AppContext, SettingsActivity.class).putExtra("fragment_id", R.id.settingsResetTransactionFragment));
                    if (customView != null) {
                        hideSoftInput(InitApp.AppContext, customView);
                    }
                } catch (Exception ignored) {
                }
            });
        }
        btnCacncel = (Button) customView.findViewById(com.smy.credit.R.id.btn_cancel);
        btnOk = (Button) customView.findViewById(com.smy.credit.R.id.btn_ok);
        mPasswordEditText = (PasswordEditText) customView.findViewById(R.id.pet_input);
        dialog.setView(customView);
    }

    /**
     * Posts the keyboard request to customView's message queue so it runs on a later pass of the
     * main loop, after show has returned and the dialog window exists.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
            customView.post(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(customView.getContext());
                }
            });
        }
    }

    /**
     * The title and button setters return this so they can be chained, e.g. new
     * InputPasswordDialog(a).setTitle(id).setRightBtnClickListener(l).show(); the right button is
     * the OK button and the left one the cancel button.
     */
    public InputPasswordDialog setTitle(@StringRes int textId) {
        if (tvTitle != null) {
            tvTitle.setText(textId);
        }
        return this;
    }

    public InputPasswordDialog setTitle(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
        return this;
    }

    public InputPasswordDialog setTitleGone() {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public InputPasswordDialog setRightBtnText(@StringRes int textId) {
        if (btnOk != null) {
            btnOk.setText(textId);
        }
        return this;
    }

    public InputPasswordDialog setRightBtnText(String text) {
        if (btnOk != null) {
            btnOk.setText(text);
        }
        return this;
    }

    public InputPasswordDialog setRightBtnTextColor(int color) {
        if (btnOk != null) {
            btnOk.setTextColor(color);
        }
        return this;
    }

    /**
     * The listener replaces any earlier one, and clicking the button does not dismiss the dialog
     * by itself, so the listener has to call dismiss if the dialog should close.
     */
    public InputPasswordDialog setRightBtnClickListener(View.OnClickListener listener) {
        if (btnOk != null) {
            btnOk.setOnClickListener(listener);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnText(@StringRes int textId) {
        if (btnCacncel != null) {
            btnCacncel.setText(textId);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnText(String text) {
        if (btnCacncel != null) {
            btnCacncel.setText(text);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnTextColor(int color) {
        if (btnCacncel != null) {
            btnCacncel.setTextColor(color);
        }
        return this;
    }

    public InputPasswordDialog setLeftBtnClickListener(View.OnClickListener listener) {
        if (btnCacncel != null) {
            btnCacncel.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Hides the keyboard first, while customView is still attached and its window token still
     * refers to the dialog window.
     */
    public void dismiss() {
        if (customView != null) {
            hideSoftInput(InitApp.AppContext, customView);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void hideSoftInput(Context context, View view) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Uses toggleSoftInput with no show flag and HIDE_NOT_ALWAYS as the hide flag, so the call
     * flips the keyboard's current state rather than naming a target state.
     */
    private void showSoftInput(Context context) {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the current field text, or an empty string when the field or its text is missing, so
     * callers never receive null.
     */
    public String getPassword() {
        if (mPasswordEditText != null && mPasswordEditText.getText() != null) {
            return mPasswordEditText.getText().toString();
        }
        return "";
    }

    /**
     * Clears the field's existing Editable in place; does nothing when the field is missing.
     */
    public void clearPassword() {
        if (mPasswordEditText != null && mPasswordEditText.getText() != null) {
            mPasswordEditText.getText().clear();
        }
    }
}
