package com.meizu.flyme.wallet.util;

import android.text.TextUtils;

/**
 * Password rules of the sign-in and reset forms.
 */
public class PswCheckUtil {
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 16;

    public static boolean isPswIsNull(String psw) {
        return TextUtils.isEmpty(psw);
    }

    /** MIN_LENGTH to MAX_LENGTH characters */
    public static boolean isPswLength(String psw) {
        return psw != null && psw.length() >= MIN_LENGTH && psw.length() <= MAX_LENGTH;
    }

    /** a run of consecutive characters, up or down, such as 123456 or fedcba */
    public static boolean isPasswordTooSimple1(String psw) {
        if (psw == null || psw.length() < 2) {
            return false;
        }
        int step = psw.charAt(1) - psw.charAt(0);
        if (step != 1 && step != -1) {
            return false;
        }
        for (int i = 2; i < psw.length(); i++) {
            if (psw.charAt(i) - psw.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }

    /** one character repeated, such as 111111 */
    public static boolean isPasswordTooSimple2(String psw) {
        if (psw == null || psw.length() < 2) {
            return false;
        }
        for (int i = 1; i < psw.length(); i++) {
            if (psw.charAt(i) != psw.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /** letters and digits only, at least one of each */
    public static boolean isLetterDigit(String psw) {
        return psw != null && psw.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]+$");
    }
}
