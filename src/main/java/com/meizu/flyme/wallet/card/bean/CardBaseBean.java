package com.meizu.flyme.wallet.card.bean;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One card of a list: its type (which card view shows it), where a click leads, and where it sits.
 */
public class CardBaseBean implements Serializable {
    private int cardId;
    /** picks the card view, see CardAdapter */
    private int cardType;
    /** how clickUrl is opened, see CardClickUtils */
    private int clickType;
    private String clickUrl;
    /** deep link opened when the page reached by a click is closed */
    private String finishDeepLink;
    /** order given by the server */
    private int position;
    /** order in the flattened local list */
    private int localPosition;
    private String tabName;
    private int tabId;
    /** the card may show its tip (corner flag, badge...) */
    private boolean showTips;
    /** the tip goes away after this many clicks or shows, 0 = never */
    private int tipsClickTimes;
    /** the tip shows from this time on, seconds */
    private long tipsStartTime;
    /** the tip shows until this time, seconds, 0 = no end */
    private long tipsEndTime;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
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

    public String getFinishDeepLink() {
        return finishDeepLink;
    }

    public void setFinishDeepLink(String finishDeepLink) {
        this.finishDeepLink = finishDeepLink;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(int localPosition) {
        this.localPosition = localPosition;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public int getTipsClickTimes() {
        return tipsClickTimes;
    }

    public void setTipsClickTimes(int tipsClickTimes) {
        this.tipsClickTimes = tipsClickTimes;
    }

    public long getTipsStartTime() {
        return tipsStartTime;
    }

    public void setTipsStartTime(long tipsStartTime) {
        this.tipsStartTime = tipsStartTime;
    }

    public long getTipsEndTime() {
        return tipsEndTime;
    }

    public void setTipsEndTime(long tipsEndTime) {
        this.tipsEndTime = tipsEndTime;
    }

    /**
     * How many cards of this kind share a row of a grid list; 0 means the card takes the whole
     * row. Kinds laid out side by side keep their own column.
     */
    public int getColumn() {
        return 0;
    }

    /**
     * Reports that this card was shown.
     *
     * @param cardType the card type to report under
     */
    public void onExposure(String event, int cardType) {
        Map<String, String> values = new HashMap<>();
        values.put("tab_name", String.valueOf(tabName));
        values.put("tab_id", String.valueOf(tabId));
        values.put("card_id", String.valueOf(cardId));
        values.put("card_type", String.valueOf(cardType));
        values.put("position", String.valueOf(position));
        ReportCardUtils.report(event, values);
    }
}
