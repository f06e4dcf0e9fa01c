package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.UserInfo;

/**
 * The signed-in user's details: reading them and changing the nickname (type 1) or avatar
 * (type 2).
 */
public interface UserInfoContract {

    interface View extends BaseView {
        /**
         * @param type    1 nickname, 2 avatar
         * @param content the new value
         */
        void onSuccess(int type, String content);

        /**
         * @param type      1 nickname, 2 avatar
         * @param errorCode the server's status ("1206": the session is no longer valid) or a message
         */
        void onFailed(int type, String errorCode);
    }

    /**
     * Receives the locally stored signed-in user.
     */
    interface UserInfoInterface {
        void queryUserInfoResult(boolean success, UserInfo userInfo, String msg);
    }

    interface Presenter {
        void changeNikeName(String nikeName);

        void changeAvatar(String avatarUrl);
    }
}
