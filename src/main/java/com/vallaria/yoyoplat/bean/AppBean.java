package com.vallaria.yoyoplat.bean;

/**
 * The app an ad promotes.
 */
public class AppBean {
    /** the deeplink, or the APK URL for download ads */
    private String deeplinkUrl;
    private String appname;
    private String packageName;
    private Fallback fallback;

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getAppname() {
        return appname;
    }

    public String getPackageName() {
        return packageName;
    }

    public Fallback getFallback() {
        return fallback;
    }
}
