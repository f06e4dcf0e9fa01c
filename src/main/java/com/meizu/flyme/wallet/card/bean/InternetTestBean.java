package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The rows of the network test: the result rows and the test steps (download, upload, jitter,
 * packet loss), matched by title.
 */
public class InternetTestBean {
    private List<CardInternetBean> internetResult;
    private List<CardInternetBean> internetTestData;

    public List<CardInternetBean> getInternetResult() {
        return internetResult;
    }

    public List<CardInternetBean> getInternetTestData() {
        return internetTestData;
    }
}
