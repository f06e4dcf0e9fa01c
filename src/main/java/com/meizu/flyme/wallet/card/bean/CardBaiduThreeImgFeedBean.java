package com.meizu.flyme.wallet.card.bean;

import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * A news item of the content channel with three images (card type 202).
 */
public class CardBaiduThreeImgFeedBean extends CardThreeImageFeedBean {
    /** the channel's own item, told about impressions and clicks */
    private transient IBasicCPUData basicCPUData;

    public CardBaiduThreeImgFeedBean() {
        setCardType(202);
    }

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }
}
