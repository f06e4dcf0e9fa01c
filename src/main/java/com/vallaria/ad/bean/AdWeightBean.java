package com.vallaria.ad.bean;

/**
 * The weight and valid time of one configured ad, from the ad config's version list.
 */
public class AdWeightBean {
    private Long id;
    private Long adId;
    private int weight;
    private Long startTime;
    private Long endTime;

    public Long getId() {
        return id;
    }

    public Long getAdId() {
        return adId;
    }

    public int getWeight() {
        return weight;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
