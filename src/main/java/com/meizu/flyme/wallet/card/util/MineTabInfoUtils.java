package com.meizu.flyme.wallet.card.util;

/**
 * The card list of the mine tab (tab type 2), see {@link BaseTabInfoUtils}.
 */
public class MineTabInfoUtils extends BaseTabInfoUtils {

    private static class MineTabInfoUtilsHolder {
        private static MineTabInfoUtils mInstance = new MineTabInfoUtils();
    }

    public static MineTabInfoUtils getInstance() {
        return MineTabInfoUtilsHolder.mInstance;
    }
}
