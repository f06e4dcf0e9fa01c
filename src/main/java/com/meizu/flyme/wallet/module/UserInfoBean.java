package com.meizu.flyme.wallet.module;

/**
 * Reply of the login, register and password calls: the user on success.
 */
public class UserInfoBean extends BaseResponse<UserInfo> {
}
