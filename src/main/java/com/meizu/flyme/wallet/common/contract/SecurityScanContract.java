package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.AppBlackBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;
import java.util.Vector;

/**
 * A security scan: the items to check (installed apps or the local check items) and the risks
 * found.
 */
public interface SecurityScanContract {

    interface View extends BaseView {
        void onShowLoading();

        void onShowNoData();

        void onShowNetError(String message);

        /** the installed apps to check, and whether any is on the black list */
        void onShowData(List<CardSecurityScanBean> datas, boolean isHitBlackApp);

        /** the check items of a local scan type */
        void getLocalScanDataSuccess(List<CardSecurityScanBean> list);

        /** the risks to show when the scan ends (empty: no risk) */
        void getScanResultSuccess(Vector<CardSecurityScanBean> list);
    }

    interface Presenter {
        void getInstalledAppList(List<AppBlackBean> blackList);

        void getLocalScanData(int scanType, String fileName);

        void getScanResult(AntifraudConfigResp.DataBean config, int scanType);
    }
}
