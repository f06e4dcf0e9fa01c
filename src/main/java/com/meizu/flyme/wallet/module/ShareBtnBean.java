package com.meizu.flyme.wallet.module;

/**
 * One share target in a share picker: where it shares to, its icon and name, and whether it is
 * marked as recommended.
 */
public class ShareBtnBean {

    public enum SHARE_MEDIA {
        WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, COPYURL
    }

    private SHARE_MEDIA shareMedia;
    private int iconId;
    private String name;
    private boolean recommend;

    public ShareBtnBean(SHARE_MEDIA shareMedia, int iconId, String name, boolean recommend) {
        this.shareMedia = shareMedia;
        this.iconId = iconId;
        this.name = name;
        this.recommend = recommend;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
