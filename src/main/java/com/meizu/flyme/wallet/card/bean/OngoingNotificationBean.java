/*
 * Holds one configured ongoing notification as plain state: title and subtitle with their keyword
 * fields, an icon, two entries, a close option and the display rules (hour window, user statuses,
 * re-display interval). Every field is read and written only through its getter and setter. None
 * of them checks or converts the value, so any range or null rule has to be kept by the code that
 * fills or reads the bean. toString reports only three of the fields.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The configured ongoing (resident) notification: title, icon, two shortcut entries and the
 * rules for when it is shown.
 */
public class OngoingNotificationBean {
    /**
     * Kept separately from notificationId. Nothing here links the two values, and toString prints
     * both.
     */
    private int id;
    /** id the notification is posted under */
    private int notificationId;
    private String clickUrl;
    private String title;
    private String titleKeyword;
    /**
     * Pairs with titleKeyword in the same way that subtitleKeywordColor pairs with
     * subtitleKeyword. It is held as a plain string, so no colour parsing or validation happens in
     * this class.
     */
    private String titleKeyWorldColor;
    private String subtitle;
    private String subtitleKeyword;
    private String subtitleKeywordColor;
    /**
     * Image beans stay null until they are set. No default image is substituted here.
     */
    private CardImageBean icon;
    /**
     * Entry 1 is described by four independent fields (picture, picture name, icon and landing
     * URL), and entry 2 mirrors them. Each is set on its own, so a partly filled entry can exist.
     */
    private CardImageBean entry1PicInfo;
    private String entry1PicName;
    private CardImageBean entry1IconInfo;
    private String entry1LandingUrl;
    private CardImageBean entry2PicInfo;
    private String entry2PicName;
    private CardImageBean entry2IconInfo;
    private String entry2LandingUrl;
    /** show the delete button */
    private boolean closeEntry;
    /** hour of day, 0-23 */
    private int noticeStartTime;
    /** hour of day, 0-23 */
    private int noticeEndTime;
    /** user statuses the notification is shown for */
    private List<Integer> displayUserStatus;
    /** hours before it shows again after the user closed it */
    private int secondDisplayInterval;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleKeyword() {
        return titleKeyword;
    }

    public void setTitleKeyword(String titleKeyword) {
        this.titleKeyword = titleKeyword;
    }

    public String getTitleKeyWorldColor() {
        return titleKeyWorldColor;
    }

    public void setTitleKeyWorldColor(String titleKeyWorldColor) {
        this.titleKeyWorldColor = titleKeyWorldColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleKeyword() {
        return subtitleKeyword;
    }

    public void setSubtitleKeyword(String subtitleKeyword) {
        this.subtitleKeyword = subtitleKeyword;
    }

    public String getSubtitleKeywordColor() {
        return subtitleKeywordColor;
    }

    public void setSubtitleKeywordColor(String subtitleKeywordColor) {
        this.subtitleKeywordColor = subtitleKeywordColor;
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public CardImageBean getEntry1PicInfo() {
        return entry1PicInfo;
    }

    public void setEntry1PicInfo(CardImageBean entry1PicInfo) {
        this.entry1PicInfo = entry1PicInfo;
    }

    public String getEntry1PicName() {
        return entry1PicName;
    }

    public void setEntry1PicName(String entry1PicName) {
        this.entry1PicName = entry1PicName;
    }

    public CardImageBean getEntry1IconInfo() {
        return entry1IconInfo;
    }

    public void setEntry1IconInfo(CardImageBean entry1IconInfo) {
        this.entry1IconInfo = entry1IconInfo;
    }

    public String getEntry1LandingUrl() {
        return entry1LandingUrl;
    }

    public void setEntry1LandingUrl(String entry1LandingUrl) {
        this.entry1LandingUrl = entry1LandingUrl;
    }

    public CardImageBean getEntry2PicInfo() {
        return entry2PicInfo;
    }

    public void setEntry2PicInfo(CardImageBean entry2PicInfo) {
        this.entry2PicInfo = entry2PicInfo;
    }

    public String getEntry2PicName() {
        return entry2PicName;
    }

    public void setEntry2PicName(String entry2PicName) {
        this.entry2PicName = entry2PicName;
    }

    public CardImageBean getEntry2IconInfo() {
        return entry2IconInfo;
    }

    public void setEntry2IconInfo(CardImageBean entry2IconInfo) {
        this.entry2IconInfo = entry2IconInfo;
    }

    public String getEntry2LandingUrl() {
        return entry2LandingUrl;
    }

    public void setEntry2LandingUrl(String entry2LandingUrl) {
        this.entry2LandingUrl = entry2LandingUrl;
    }

    public boolean isCloseEntry() {
        return closeEntry;
    }

    public void setCloseEntry(boolean closeEntry) {
        this.closeEntry = closeEntry;
    }

    public int getNoticeStartTime() {
        return noticeStartTime;
    }

    /**
     * Stores the hour unchanged. The 0-23 range is not checked here, so a value such as 24 or -1
     * is kept as given.
     */
    public void setNoticeStartTime(int noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public int getNoticeEndTime() {
        return noticeEndTime;
    }

    /**
     * Stored as given and not compared with noticeStartTime. An end hour below the start, such as
     * 22 to 6, is kept as is.
     */
    public void setNoticeEndTime(int noticeEndTime) {
        this.noticeEndTime = noticeEndTime;
    }

    /**
     * Returns the held list itself rather than a copy, so a caller's edits change this bean. It is
     * null until set.
     */
    public List<Integer> getDisplayUserStatus() {
        return displayUserStatus;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getDisplayUserStatus.
     */
    public void setDisplayUserStatus(List<Integer> displayUserStatus) {
        this.displayUserStatus = displayUserStatus;
    }

    public int getSecondDisplayInterval() {
        return secondDisplayInterval;
    }

    /**
     * Zero or negative values are not rejected here.
     */
    public void setSecondDisplayInterval(int secondDisplayInterval) {
        this.secondDisplayInterval = secondDisplayInterval;
    }

    @Override
    public String toString() {
        // Prints only id, notificationId and title, with the title in single quotes. A never-set
        // title prints as null, giving OngoingNotificationBean{id=3, notificationId=7,
        // title='null'}.
        return "OngoingNotificationBean{id=" + id + ", notificationId=" + notificationId + ", title='" + title + "'}";
    }
}
