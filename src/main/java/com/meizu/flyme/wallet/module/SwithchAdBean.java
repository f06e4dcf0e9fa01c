package com.meizu.flyme.wallet.module;

/**
 * The app's own (customised) ad of a display place, e.g. the splash image.
 */
public class SwithchAdBean extends BaseResponse<SwithchAdBean.RespDataBean> {

    public static class RespDataBean {
        private ActiveBannerConfigBean activeBannerConfig;

        public ActiveBannerConfigBean getActiveBannerConfig() {
            return activeBannerConfig;
        }

        public void setActiveBannerConfig(ActiveBannerConfigBean activeBannerConfig) {
            this.activeBannerConfig = activeBannerConfig;
        }

        /**
         * The ad: its image and where a click goes (toappType 1 = download the APK at toappUrl
         * as pkgname.apk, otherwise open toappUrl as a web page).
         */
        public static class ActiveBannerConfigBean {
            private String activeImgUrl;
            private String toappUrl;
            private int toappType;
            private String pkgname;

            public String getActiveImgUrl() {
                return activeImgUrl;
            }

            public void setActiveImgUrl(String activeImgUrl) {
                this.activeImgUrl = activeImgUrl;
            }

            public String getToappUrl() {
                return toappUrl;
            }

            public void setToappUrl(String toappUrl) {
                this.toappUrl = toappUrl;
            }

            public int getToappType() {
                return toappType;
            }

            public void setToappType(int toappType) {
                this.toappType = toappType;
            }

            public String getPkgname() {
                return pkgname;
            }

            public void setPkgname(String pkgname) {
                this.pkgname = pkgname;
            }
        }
    }
}
