package com.vallaria.yoyoplat.bean;

/**
 * One image of an ad.
 */
public class ImgsBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
