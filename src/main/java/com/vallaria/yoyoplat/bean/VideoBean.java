package com.vallaria.yoyoplat.bean;

/**
 * The video of a video ad.
 */
public class VideoBean {
    private String url;
    /** seconds */
    private int duration;
}
