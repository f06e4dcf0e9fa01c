package com.vallaria.yoyoplat.bean;

/**
 * Where a click goes when the app's deeplink can't be opened: type 0 a web page, 1 an APK to
 * download.
 */
public class Fallback {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
