package com.meizu.flyme.wallet.module;

/**
 * Reply of the version check: the newest version of the app and where to download it.
 */
public class UpdapteBean extends BaseResponse<UpdapteBean.RespDataBean> {

    public static class RespDataBean {
        private int versionCode;
        private String versionName;
        /** 1: the update is forced */
        private int isForce;
        private String updateLog;
        private String download_url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getIsForce() {
            return isForce;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
