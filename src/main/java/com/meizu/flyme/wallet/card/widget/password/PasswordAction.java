package com.meizu.flyme.wallet.card.widget.password;

/**
 * A boxed code or password field that reports its input.
 */
public interface PasswordAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /**
         * The text changed; arguments as in TextWatcher.onTextChanged.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * Every box is filled.
         */
        void onInputCompleted(CharSequence s);
    }
}
