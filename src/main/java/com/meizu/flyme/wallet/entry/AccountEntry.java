package com.meizu.flyme.wallet.entry;

import android.text.TextUtils;

import com.meizu.flyme.wallet.model.AccountBean;

/**
 * The phone's system account as the wallet sees it: account user id and bound phone number.
 */
public class AccountEntry extends AccountBean {

    public AccountEntry(String userId, String phone) {
        this.userId = userId;
        this.phone = phone;
    }

    /** the entry names a user */
    public boolean isAccountInfoAvailable() {
        return !TextUtils.isEmpty(userId);
    }
}
