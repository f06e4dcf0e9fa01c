package com.meizu.flyme.wallet.card.util;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;

/**
 * Decides whether a card shows its tip: the card allows it, now is inside its time window, and it
 * was clicked (or shown) fewer times than its limit. The counts are kept per key in preferences.
 */
public class TipsUtils {
    private static final String FILE_TIPS = "tipsConfig";

    public static boolean isNeedShowTips(CardBaseBean bean, String key, int acc) {
        return isNeedShowTips(bean, key, acc, FILE_TIPS);
    }

    /**
     * @param key  the preference the count of this tip is kept under
     * @param acc  how many clicks or shows to add to the count before deciding
     * @param file the preferences file
     */
    public static boolean isNeedShowTips(CardBaseBean bean, String key, int acc, String file) {
        if (bean == null || !bean.isShowTips()) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        if (now < bean.getTipsStartTime() || (bean.getTipsEndTime() != 0 && now > bean.getTipsEndTime())) {
            return false;
        }
        int clickTimes = bean.getTipsClickTimes();
        if (clickTimes == 0) {
            return true;
        }
        int savedTimes = (Integer) SPUtils.get(InitApp.getAppContext(), key, 0, file);
        if (savedTimes >= clickTimes) {
            return false;
        }
        if (acc > 0) {
            savedTimes += acc;
            SPUtils.put(InitApp.getAppContext(), key, savedTimes, file);
        }
        return savedTimes < clickTimes;
    }
}
