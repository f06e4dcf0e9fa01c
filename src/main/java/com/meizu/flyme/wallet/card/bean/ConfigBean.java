package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The app's configuration sent by the server: the ad places and the notifications (see
 * card.util.ConfigUtils).
 */
public class ConfigBean {
    private List<AdConfigBean> adConfigList;
    /** heads-up notifications, in order of preference */
    private List<NotificationBean> notificationList;
    /** ongoing (status bar) notifications, in order of preference */
    private List<OngoingNotificationBean> ongoingNotificationList;
    /** minutes that must pass after any heads-up notification before the next one */
    private int noticeTimeInterval;

    public List<AdConfigBean> getAdConfigList() {
        return adConfigList;
    }

    public void setAdConfigList(List<AdConfigBean> adConfigList) {
        this.adConfigList = adConfigList;
    }

    public List<NotificationBean> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<NotificationBean> notificationList) {
        this.notificationList = notificationList;
    }

    public List<OngoingNotificationBean> getOngoingNotificationList() {
        return ongoingNotificationList;
    }

    public void setOngoingNotificationList(List<OngoingNotificationBean> ongoingNotificationList) {
        this.ongoingNotificationList = ongoingNotificationList;
    }

    public int getNoticeTimeInterval() {
        return noticeTimeInterval;
    }

    public void setNoticeTimeInterval(int noticeTimeInterval) {
        this.noticeTimeInterval = noticeTimeInterval;
    }
}
