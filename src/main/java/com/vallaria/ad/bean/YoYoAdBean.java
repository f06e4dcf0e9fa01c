package com.vallaria.ad.bean;

/**
 * The ad server's own ad for a position: one image and where a click goes.
 */
public class YoYoAdBean {
    private String resp_status;
    private String resp_info;
    private RespData resp_data;

    public String getResp_status() {
        return resp_status;
    }

    public String getResp_info() {
        return resp_info;
    }

    public RespData getResp_data() {
        return resp_data;
    }

    public static class RespData {
        private ActiveBannerConfig activeBannerConfig;

        public ActiveBannerConfig getActiveBannerConfig() {
            return activeBannerConfig;
        }
    }

    public static class ActiveBannerConfig {
        private String activeImgUrl;
        private String toappUrl;
        /** 1: toappUrl is an APK to download for pkgname; other: a web page */
        private int toappType;
        private String pkgname;

        public String getActiveImgUrl() {
            return activeImgUrl;
        }

        public String getToappUrl() {
            return toappUrl;
        }

        public int getToappType() {
            return toappType;
        }

        public String getPkgname() {
            return pkgname;
        }
    }
}
