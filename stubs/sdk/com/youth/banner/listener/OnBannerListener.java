/* Stand-in for com.youth.banner (not served by any registry): click on a banner page, only the members the app calls. */
package com.youth.banner.listener;

/**
 * A banner page was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
