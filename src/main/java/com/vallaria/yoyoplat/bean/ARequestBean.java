package com.vallaria.yoyoplat.bean;

/**
 * The body of an event report ("dot"): the ad, the event code, the ad view's size and, for
 * clicks, where the finger went down and up.
 */
public class ARequestBean {
    private DeviceDTO device;
    private String id;
    private String key;
    private int reportTypeCode;
    private int width;
    private int height;
    private Integer downX;
    private Integer downY;
    private Integer upX;
    private Integer upY;

    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setReportTypeCode(int reportTypeCode) {
        this.reportTypeCode = reportTypeCode;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDownX(Integer downX) {
        this.downX = downX;
    }

    public void setDownY(Integer downY) {
        this.downY = downY;
    }

    public void setUpX(Integer upX) {
        this.upX = upX;
    }

    public void setUpY(Integer upY) {
        this.upY = upY;
    }
}
