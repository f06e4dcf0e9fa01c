package com.meizu.flyme.wallet.model;

/**
 * User data of the phone's system account: user id, bound phone, nickname and avatar URL.
 */
public class AccountBean {
    public String userId;
    public String phone;
    public String nickName;
    /** avatar URL */
    public String icon;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{userId=" + userId + ", phone=" + phone + ", nickName=" + nickName
                + ", icon=" + icon + "}";
    }
}
