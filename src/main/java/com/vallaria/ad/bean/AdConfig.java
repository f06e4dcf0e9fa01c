/*
 * The ad client's Gson converter fills these fields by their JSON names, so they keep the server's
 * snake_case spelling. resp_data bundles the ad versions, each position's network entries, the
 * networks' app ids and the media settings.
 */
package com.vallaria.ad.bean;

import java.util.List;

/**
 * The ad server's answer to qryAdConfigList. resp_status "1000" is success.
 */
public class AdConfig {
    private String resp_status;
    private String resp_info;
    /**
     * This is null when the reply has no resp_data, so check it before reading any list.
     */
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

    @Override
    public String toString() {
        // resp_data is left out, so the logged text shows only the status and the info.
        return "AdConfig{resp_status='" + resp_status + "', resp_info='" + resp_info + "'}";
    }

    public static class RespData {
        /** false: the config did not change since lastUpdateTime */
        private boolean hasChange;
        private List<AdWeightBean> adVersionList;
        private List<AdConfigListBean> adConfigList;
        private List<AdSourceConfigListBean> adSourceConfigList;
        private Media media;

        /**
         * A JSON false and a missing field both give false here.
         */
        public boolean isHasChange() {
            return hasChange;
        }

        public List<AdWeightBean> getAdVersionList() {
            return adVersionList;
        }

        public List<AdConfigListBean> getAdConfigList() {
            return adConfigList;
        }

        public List<AdSourceConfigListBean> getAdSourceConfigList() {
            return adSourceConfigList;
        }

        public Media getMedia() {
            return media;
        }
    }

    /**
     * Settings of this app on the ad server.
     */
    public static class Media {
        /**
         * These are boxed types, so a field missing from the JSON stays null, and unboxing it
         * without a check throws NullPointerException.
         */
        private Long lastConfigTime;
        private Integer mediaId;
        /** request timeout, ms */
        private Integer overtime;
        private Integer probability;

        public Long getLastConfigTime() {
            return lastConfigTime;
        }

        public Integer getMediaId() {
            return mediaId;
        }

        public Integer getOvertime() {
            return overtime;
        }

        public Integer getProbability() {
            return probability;
        }
    }
}
