package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * A news item of the content channel with one image (card type 201).
 */
public class CardBaiduFeedBean extends CardFeedBean {
    /** the channel's own item, told about impressions and clicks */
    private transient IBasicCPUData basicCPUData;

    public CardBaiduFeedBean() {
        setCardType(201);
    }

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }
}
