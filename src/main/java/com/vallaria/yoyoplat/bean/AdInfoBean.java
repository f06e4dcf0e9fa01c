/*
 * Holds the ad server's reply to an ad request: a code and error text, plus a data block listing
 * ads. Each ad carries its creative content, the click type, app or video details, a landing page
 * and tracking URL lists. Only getters are shown, so values come from the object's fields as
 * filled when the reply is read.
 */
package com.vallaria.yoyoplat.bean;

import java.util.List;

/**
 * The ad server's answer to an ad request. code "0" is success.
 */
public class AdInfoBean {
    /**
     * Kept as a string, so a success check compares it with "0" as text rather than as a number.
     */
    private String code;
    private String error;
    /**
     * Can be absent on an error reply, so callers should check for null before reading adList.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * May be null or empty when the server has no ad.
         */
        private List<DO> adList;

        public List<DO> getAdList() {
            return adList;
        }
    }

    /**
     * One ad.
     */
    public static class DO {
        /**
         * Together with key, it identifies the ad in event reports, which have matching id and key
         * fields.
         */
        private String id;
        private String key;
        private String title;
        private String subTitle;
        private String adIcon;
        private List<ImgsBean> imgs;
        /** 0 landing page, 1 APP download, 2 APP landing page, 3 deeplink landing page */
        private int cType;
        private AppBean app;
        private VideoBean videoRsp;
        /** 8: video */
        private int creativeType;
        /**
         * Holds the URL opened on a click.
         */
        private LandingPage landingPage;
        private Track track;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getAdIcon() {
            return adIcon;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public int getCType() {
            return cType;
        }

        public AppBean getApp() {
            return app;
        }

        public VideoBean getVideoRsp() {
            return videoRsp;
        }

        public int getCreativeType() {
            return creativeType;
        }

        public LandingPage getLandingPage() {
            return landingPage;
        }

        public Track getTrack() {
            return track;
        }
    }

    public static class LandingPage {
        private String targetUrl;

        public String getTargetUrl() {
            return targetUrl;
        }
    }

    /**
     * Tracking URLs per event, with macros (__WIDTH__, __TS__, ...) to fill in.
     */
    public static class Track {
        /**
         * Impression URLs; each list may be null when the reply leaves out that event.
         */
        private List<String> tk_imp;
        private List<String> tk_clk;
        /**
         * The download-start and download-success lists pair with the install-start and
         * install-success lists below.
         */
        private List<String> tk_dle_start;
        private List<String> tk_dle_success;
        private List<String> tk_install_start;
        private List<String> tk_install_success;

        public List<String> getTk_imp() {
            return tk_imp;
        }

        public List<String> getTk_clk() {
            return tk_clk;
        }

        public List<String> getTk_dle_start() {
            return tk_dle_start;
        }

        public List<String> getTk_dle_success() {
            return tk_dle_success;
        }

        public List<String> getTk_install_start() {
            return tk_install_start;
        }

        public List<String> getTk_install_success() {
            return tk_install_success;
        }
    }
}
