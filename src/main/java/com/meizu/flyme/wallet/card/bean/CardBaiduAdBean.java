package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * An ad from the content channel, shown among its news (card type 204).
 */
public class CardBaiduAdBean extends CardBaseBean {
    /** the channel's own item, told about impressions and clicks */
    private transient IBasicCPUData basicCPUData;
    /** the item is in a video channel: use the video layout */
    private boolean videoChannel;
    private String title;
    private String text;
    private CardImageBean image;
    /** draw a divider under the item */
    private boolean showLine;
    /** flag the item as pinned */
    private boolean showTop;
    /** flag the item as hot */
    private boolean showHotTips;

    public CardBaiduAdBean() {
        setCardType(204);
    }

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }

    public boolean isVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(boolean videoChannel) {
        this.videoChannel = videoChannel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowTop() {
        return showTop;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public boolean isShowHotTips() {
        return showHotTips;
    }

    public void setShowHotTips(boolean showHotTips) {
        this.showHotTips = showHotTips;
    }
}
