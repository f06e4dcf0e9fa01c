package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The main tab list: the tabs, the report interval (hours) and the server time (ms) used to
 * correct the local clock.
 */
public class TabListBean {
    private List<TabBean> tabList;
    private int reportInterval;
    private long systemTime;

    public List<TabBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabBean> tabList) {
        this.tabList = tabList;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
