package com.vallaria.ad.bean;

/**
 * One network configured for an ad position (table AD_CONFIG_LIST_BEAN): the network, its ad
 * place id, the kind of ad, its weight and the time it is valid in. sort is the pick order of
 * the current request and is not stored.
 */
public class AdConfigListBean {
    private Long id;
    private Long adId;
    private String adPlaceId;
    /** the ad position this entry serves */
    private int adPositionConfigId;
    /** the network, see AdSdkInfo */
    private int adSourceId;
    /** 1 native, 2 express, 4 draw express, other native2 */
    private int positionType;
    private int weight;
    /** valid from, ms; null or 0: no start */
    private Long startTime;
    /** valid until, ms; null or 0: no end */
    private Long endTime;
    private transient int sort;

    public AdConfigListBean(Long id, Long adId, String adPlaceId, int adPositionConfigId, int adSourceId,
                            int positionType, int weight, Long startTime, Long endTime) {
        this.id = id;
        this.adId = adId;
        this.adPlaceId = adPlaceId;
        this.adPositionConfigId = adPositionConfigId;
        this.adSourceId = adSourceId;
        this.positionType = positionType;
        this.weight = weight;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AdConfigListBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public int getAdPositionConfigId() {
        return adPositionConfigId;
    }

    public void setAdPositionConfigId(int adPositionConfigId) {
        this.adPositionConfigId = adPositionConfigId;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "AdConfigListBean{id=" + id + ", adId=" + adId + ", adPlaceId='" + adPlaceId
                + "', adPositionConfigId=" + adPositionConfigId + ", adSourceId=" + adSourceId
                + ", positionType=" + positionType + ", weight=" + weight + ", startTime=" + startTime
                + ", endTime=" + endTime + ", sort=" + sort + "}";
    }
}
