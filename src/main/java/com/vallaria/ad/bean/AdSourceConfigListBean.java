/*
 * A mutable holder with an all-fields constructor and an empty one, read and changed only through
 * its getters and setters.
 */
package com.vallaria.ad.bean;

/**
 * The app id of one ad network (table AD_SOURCE_CONFIG_LIST_BEAN), used to start its SDK.
 */
public class AdSourceConfigListBean {
    private Long id;
    /**
     * Same network number as AdConfigListBean.adSourceId, which ties this app id to that network's
     * entries.
     */
    private int adSourceId;
    private String appId;

    public AdSourceConfigListBean(Long id, int adSourceId, String appId) {
        this.id = id;
        this.adSourceId = adSourceId;
        this.appId = appId;
    }

    public AdSourceConfigListBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Prints every field, so the appId shows in any log of the bean.
        return "AdSourceConfigListBean{id=" + id + ", adSourceId=" + adSourceId + ", appId='" + appId + "'}";
    }
}
