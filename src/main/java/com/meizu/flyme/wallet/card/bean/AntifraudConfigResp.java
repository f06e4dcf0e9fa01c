package com.meizu.flyme.wallet.card.bean;

import com.meizu.flyme.wallet.module.BaseResponse;

import java.util.List;

/**
 * The anti-fraud configuration: the risk check rows of the security page and the black-listed
 * apps the app scan looks for. Cached as JSON in SharedPreferences and shipped as an asset.
 */
public class AntifraudConfigResp extends BaseResponse<AntifraudConfigResp.DataBean> {

    public static class DataBean {
        private List<CardRiskBean> fraudPreventionConfig;
        private List<AppBlackBean> appBlackList;

        public List<CardRiskBean> getFraudPreventionConfig() {
            return fraudPreventionConfig;
        }

        public void setFraudPreventionConfig(List<CardRiskBean> fraudPreventionConfig) {
            this.fraudPreventionConfig = fraudPreventionConfig;
        }

        public List<AppBlackBean> getAppBlackList() {
            return appBlackList;
        }

        public void setAppBlackList(List<AppBlackBean> appBlackList) {
            this.appBlackList = appBlackList;
        }
    }
}
