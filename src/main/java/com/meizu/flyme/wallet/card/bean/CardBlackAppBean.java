package com.meizu.flyme.wallet.card.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * An installed app found on the black list (card type 110); clicking it offers to uninstall it.
 */
public class CardBlackAppBean extends CardBaseBean {
    private String appName;
    private String packageName;
    private transient Drawable icon;

    public CardBlackAppBean() {
        setCardType(110);
    }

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

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /** asks the system to uninstall the app */
    public Intent getIntent() {
        return new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
    }
}
