package com.meizu.flyme.wallet.common.contract;

import android.content.Context;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.UpdapteBean;

/**
 * Checking whether a newer version of the app can be downloaded.
 */
public interface AppVersionContract {

    interface View extends BaseView {
        /**
         * @param status      true when the server has a newer version (described by bean)
         * @param bean        the server's reply, null when the check failed
         * @param versionCode the installed version code
         * @param versionName the installed version name
         */
        void checkVersionStatus(boolean status, UpdapteBean bean, int versionCode, String versionName);
    }

    interface Presenter {
        void checkVersion(Context context);
    }
}
