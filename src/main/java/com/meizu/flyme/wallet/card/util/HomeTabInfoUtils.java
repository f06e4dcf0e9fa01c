package com.meizu.flyme.wallet.card.util;

/**
 * The card list of the home tab (tab type 1), see {@link BaseTabInfoUtils}.
 */
public class HomeTabInfoUtils extends BaseTabInfoUtils {

    private static class HomeTabInfoUtilsHolder {
        private static HomeTabInfoUtils mInstance = new HomeTabInfoUtils();
    }

    public static HomeTabInfoUtils getInstance() {
        return HomeTabInfoUtilsHolder.mInstance;
    }
}
