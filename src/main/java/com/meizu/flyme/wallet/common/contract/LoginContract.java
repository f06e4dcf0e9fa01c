package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.UserInfo;
import com.umeng.umverify.model.UMTokenRet;

/**
 * Signing in: Flyme account, one-key operator login, SMS code, password; registering; resetting
 * passwords; session checks.
 */
public interface LoginContract {

    interface View extends BaseView {
        /**
         * Result of a request named by type ("get_mz", "resetPwd", "loginOut", "checkLoginValid",
         * "unionLogin", ...); data depends on the request.
         */
        void questResult(boolean success, String type, Object data, String msg);

        void getMzAccountUsedResult(boolean success, boolean isUsed, String msg);

        void getPhoneUsedResult(boolean success, boolean isUsed, String msg);

        void loginResult(boolean success, String type, UserInfo userInfo, String msg);

        void registerResult(boolean success, String type, UserInfo userInfo, String msg);

        void sendCodeResult(boolean success, String msg);

        /**
         * Whether one-key login can be used, with the SDK's reply.
         */
        void getUmVerifyStatus(boolean success, UMTokenRet ret, String msg, String logMsg);

        void queryUserInfoResult(boolean success, UserInfo userInfo, String msg);
    }

    interface Presenter {
        void isMzUsed(String account, String phone);

        void convenientLogin();

        boolean checkUmVerify();

        void takeNumber();

        void quickLogin(String token);

        void isPhoneUsed(String phone);

        void sendVerificationCode(String phone, int type);

        void register(String phone, String code, String password, int registerWay);

        /**
         * @param loginWay 0 SMS code, 1 password, 2 Flyme account
         */
        void login(int loginWay, String phone, String meizuAccount, String verificationCode, String password);

        /**
         * @param verificationCodeType 4 resets the trade password, otherwise the login password
         */
        void resetPwd(int verificationCodeType, String phone, String code, String password);
    }
}
