package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.InternetSpeedBean;
import com.meizu.flyme.wallet.card.bean.InternetTestBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * The network test: the rows and gauge scale it shows, and a timed download then upload against
 * the app server.
 */
public interface SecurityNetworkContract {

    interface View extends BaseView {
        void onShowLoading();

        void onShowNoData();

        void onShowNetError(String message);

        void fetchLocalTestDataSuccess(InternetTestBean data);

        void fetchLocalSpeedBeanSuccess(List<InternetSpeedBean.SpeedBean> data);

        void onDownLoadStart();

        /** bytes downloaded so far */
        void onDownloadProgress(Long current);

        /** the download test ended (its time is up, or it failed) */
        void onDownLoadCancel();

        void onUploadStart();

        /** bytes uploaded so far */
        void onUploadProgress(Long current);

        /** the upload test ended (its time is up, or it failed) */
        void onUploadCancel();
    }

    interface Presenter {
        void fetchLocalTestData();

        void fetchLocalSpeedBean();

        void startDownloadTest();

        void startUploadTest();
    }
}
