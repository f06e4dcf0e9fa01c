/*
 * Carries one configured notice: its texts with keyword colouring, an image and button, the tap
 * target, the channels it is sent to, an hour window with its own send interval, and the statuses
 * it applies to. Alternative contents sit in nested SpecialNoticeBean entries, each with its own
 * landing data, picture and texts. clone makes a field-by-field copy, so the copy's ints and
 * booleans are independent but its strings, image and both lists are shared with the original. No
 * accessor validates or converts anything.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A configured heads-up notice: its content, where it is shown (notification bar, message
 * center, floating toast) and when it may be sent.
 */
public class NotificationBean implements Cloneable {
    /**
     * This is separate from notificationId. toString prints both, so in logs the configured entry
     * can be told apart from the id it was posted under.
     */
    private int id;
    /** id the notification is posted under */
    private int notificationId;
    /** kind of notice; also the key of its own send interval */
    private int noticeType;
    /** 1 normal, 2 button text, 3 icon text, 4 image, 5 image text, 6 more icons */
    private int noticeTemplateType;
    private String title;
    /** regex of the part of the title to colour */
    private String titleKeyword;
    /**
     * Holds the colour for the text that titleKeyword matches, just as subtitleKeywordColor pairs
     * with subtitleKeyword.
     */
    private String titleKeyWorldColor;
    private String subtitle;
    /**
     * Plays the same role for the subtitle that titleKeyword plays for the title.
     */
    private String subtitleKeyword;
    private String subtitleKeywordColor;
    private String buttonText;
    /**
     * clone shares this object rather than copying it: a copy and the configured bean point to the
     * same image until one of them gets a new one through setImage.
     */
    private CardImageBean image;
    /** 1 = image on the left */
    private int imagePosition;
    /**
     * Together with clickUrl and landingParam, this decides where a tap leads. SpecialNoticeBean
     * carries the matching landingType, landingUrl and landingParam.
     */
    private int clickType;
    private String clickUrl;
    private String landingParam;
    /** seconds the floating toast stays */
    private int suspensionTime;
    /** post it in the notification bar */
    private boolean noticeBoardDisplay;
    /** copy it to the message center */
    private boolean messageCenterDisplay;
    /** also show it as a floating toast */
    private boolean openSuspension;
    private boolean openNoticeVoice;
    /** hour of day, 0-23 */
    private int noticeStartTime;
    /** hour of day, 0-23 */
    private int noticeEndTime;
    /** minutes between two notices of this type */
    private int noticeInterval;
    /** security statuses the notice is sent for */
    private List<Integer> effectiveCondition;
    /** variants that replace the content when their landing URL resolves */
    private List<SpecialNoticeBean> specialNotices;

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

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeTemplateType() {
        return noticeTemplateType;
    }

    public void setNoticeTemplateType(int noticeTemplateType) {
        this.noticeTemplateType = noticeTemplateType;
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

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    public int getSuspensionTime() {
        return suspensionTime;
    }

    public void setSuspensionTime(int suspensionTime) {
        this.suspensionTime = suspensionTime;
    }

    public boolean isNoticeBoardDisplay() {
        return noticeBoardDisplay;
    }

    public void setNoticeBoardDisplay(boolean noticeBoardDisplay) {
        this.noticeBoardDisplay = noticeBoardDisplay;
    }

    public boolean isMessageCenterDisplay() {
        return messageCenterDisplay;
    }

    public void setMessageCenterDisplay(boolean messageCenterDisplay) {
        this.messageCenterDisplay = messageCenterDisplay;
    }

    public boolean isOpenSuspension() {
        return openSuspension;
    }

    public void setOpenSuspension(boolean openSuspension) {
        this.openSuspension = openSuspension;
    }

    public boolean isOpenNoticeVoice() {
        return openNoticeVoice;
    }

    public void setOpenNoticeVoice(boolean openNoticeVoice) {
        this.openNoticeVoice = openNoticeVoice;
    }

    public int getNoticeStartTime() {
        return noticeStartTime;
    }

    public void setNoticeStartTime(int noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public int getNoticeEndTime() {
        return noticeEndTime;
    }

    public void setNoticeEndTime(int noticeEndTime) {
        this.noticeEndTime = noticeEndTime;
    }

    public int getNoticeInterval() {
        return noticeInterval;
    }

    public void setNoticeInterval(int noticeInterval) {
        this.noticeInterval = noticeInterval;
    }

    /**
     * Returns the stored list itself, and a clone holds the same list. Adding or removing a status
     * through a copy therefore changes the configured bean too.
     */
    public List<Integer> getEffectiveCondition() {
        return effectiveCondition;
    }

    public void setEffectiveCondition(List<Integer> effectiveCondition) {
        this.effectiveCondition = effectiveCondition;
    }

    /**
     * Returns null when no alternatives were set. As with effectiveCondition, the list object is
     * shared with any clone, so only replace it through setSpecialNotices on a copy, never edit it
     * in place.
     */
    public List<SpecialNoticeBean> getSpecialNotices() {
        return specialNotices;
    }

    public void setSpecialNotices(List<SpecialNoticeBean> specialNotices) {
        this.specialNotices = specialNotices;
    }

    /**
     * A shallow copy, to be filled from a special notice without touching the configured bean.
     */
    @Override
    public NotificationBean clone() throws CloneNotSupportedException {
        // super.clone copies every field value into a new object of the same runtime class, which
        // is why the cast holds. Because the class implements Cloneable, the declared
        // CloneNotSupportedException is not raised for it. A setter called on the copy changes
        // only the copy, while a shared list or image changed in place affects both beans.
        return (NotificationBean) super.clone();
    }

    @Override
    public String toString() {
        // Prints only the identifying numbers and the title, leaving out content, colours, lists
        // and timing so log lines stay short. A null title prints as 'null' between the quotes;
        // for example id 5, notificationId 12, noticeType 3 gives NotificationBean{id=5,
        // notificationId=12, noticeType=3, title='null'}.
        return "NotificationBean{id=" + id + ", notificationId=" + notificationId + ", noticeType=" + noticeType
                + ", title='" + title + "'}";
    }

    /**
     * Alternative content of a notice, picked by priority.
     */
    public static class SpecialNoticeBean {
        /** lower comes first */
        private int priorLevel;
        /**
         * Together with landingType and landingParam, this is the counterpart of the outer
         * clickUrl, clickType and landingParam.
         */
        private String landingUrl;
        private int landingType;
        private String landingParam;
        /**
         * Counterpart of the outer image field.
         */
        private CardImageBean picInfo;
        private String title;
        private String titleKeyword;
        /**
         * Counterpart of the outer titleKeyWorldColor. The names differ, so the two fields don't
         * line up by name.
         */
        private String titleColor;
        private String subtitle;
        private String subtitleKeyword;
        /**
         * Counterpart of the outer subtitleKeywordColor, again under a different name.
         */
        private String subtitleColor;
        private String buttonText;

        /**
         * Nothing in this class sorts by this value; the list keeps the order it was set in. Any
         * ordering is up to the code reading it: with levels 3 and 1, the entry with 1 comes first
         * only after the caller sorts.
         */
        public int getPriorLevel() {
            return priorLevel;
        }

        public void setPriorLevel(int priorLevel) {
            this.priorLevel = priorLevel;
        }

        /**
         * Returned exactly as stored, with no check of the address.
         */
        public String getLandingUrl() {
            return landingUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public int getLandingType() {
            return landingType;
        }

        public void setLandingType(int landingType) {
            this.landingType = landingType;
        }

        /**
         * Kept separately from the outer landingParam, so a variant can carry its own landing
         * parameters.
         */
        public String getLandingParam() {
            return landingParam;
        }

        public void setLandingParam(String landingParam) {
            this.landingParam = landingParam;
        }

        public CardImageBean getPicInfo() {
            return picInfo;
        }

        public void setPicInfo(CardImageBean picInfo) {
            this.picInfo = picInfo;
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

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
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

        public String getSubtitleColor() {
            return subtitleColor;
        }

        public void setSubtitleColor(String subtitleColor) {
            this.subtitleColor = subtitleColor;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }
    }
}
