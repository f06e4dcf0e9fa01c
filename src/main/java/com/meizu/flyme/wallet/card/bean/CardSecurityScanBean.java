package com.meizu.flyme.wallet.card.bean;

import android.graphics.drawable.Drawable;

/**
 * One item of a security scan and how far it got (card type 109).
 */
public class CardSecurityScanBean extends CardBaseBean {
    private String name;
    /** 0 waiting, 1 checking, 2 done, 3 risk found, 4 handled */
    private int curState;
    /** the app checked, for app scans */
    private String packageName;
    /** icon of the app checked */
    private transient Drawable icon;
    /** overall progress (0-100) once this item is done */
    private float percentage;
    /** how long checking this item takes, ms */
    private long waitTime;

    public CardSecurityScanBean() {
        setCardType(109);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        this.curState = curState;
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

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }
}
