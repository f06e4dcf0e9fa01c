package com.meizu.flyme.wallet.card.bean;

import android.content.Intent;

/**
 * A security tip card (card type 108): a local scan (check type 1 network, 2 system, 3 property,
 * 4 apps) or a tip from the server (check type id + 1000), with the page its button opens.
 */
public class CardRiskBean extends CardBaseBean {
    private int id;
    private int sort;
    private int checkType;
    private String title;
    /** "#RRGGBB" */
    private String titleColor;
    private String subtitle;
    /** "#RRGGBB" */
    private String subtitleColor;
    private String buttonText;
    /** "RRGGBB", without "#" */
    private String buttonColor;
    private CardImageBean imageInfo;
    /** local icon, used when there is no imageInfo */
    private int icon;
    /** points the tip takes off the safety score while it is open */
    private int goal;
    private boolean showLine;
    /** how many images share the screen width */
    private int column;
    /** the page the card opens; not kept when the bean is serialized */
    private transient Intent intent;

    public CardRiskBean() {
        setCardType(108);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public CardImageBean getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(CardImageBean imageInfo) {
        this.imageInfo = imageInfo;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /** the event reported when the card opens its page */
    public String getReportType() {
        switch (checkType) {
            case 1:
                return "mz_report_security_home_system_click";
            case 2:
                return "mz_report_security_home_hadoop_click";
            case 3:
                return "mz_report_security_home_property_click";
            case 4:
                return "mz_report_security_home_app_click";
            default:
                return "mz_report_security_home_tip_click";
        }
    }
}
