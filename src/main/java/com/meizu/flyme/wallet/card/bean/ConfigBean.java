package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The app's configuration sent by the server: the ad places (see card.util.ConfigUtils).
 */
public class ConfigBean {
    private List<AdConfigBean> adConfigList;

    public List<AdConfigBean> getAdConfigList() {
        return adConfigList;
    }

    public void setAdConfigList(List<AdConfigBean> adConfigList) {
        this.adConfigList = adConfigList;
    }
}
