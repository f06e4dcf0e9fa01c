package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * A video item of the content channel (card type 203); the image is its cover.
 */
public class CardBaiduVideoBean extends CardFeedBean {
    /** the channel's own item, told about impressions and clicks */
    private transient IBasicCPUData basicCPUData;

    public CardBaiduVideoBean() {
        setCardType(203);
    }

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }
}
