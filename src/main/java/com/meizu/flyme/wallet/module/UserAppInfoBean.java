/*
 * Holds one installed app's package name, display label and icon as three independent settable
 * fields, all null until set.
 */
package com.meizu.flyme.wallet.module;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the phone: package name, label and icon.
 */
public class UserAppInfoBean {
    private String packageName;
    private String appName;
    /**
     * The icon is held as a Drawable object, so the bean keeps that drawable in memory for as long
     * as the bean lives.
     */
    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
