package com.meizu.flyme.wallet.card.bean;

/**
 * An app on the server's black list of risky apps.
 */
public class AppBlackBean {
    private String appName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
