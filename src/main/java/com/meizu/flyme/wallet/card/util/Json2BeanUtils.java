package com.meizu.flyme.wallet.card.util;

import com.meizu.flyme.wallet.card.bean.TabListBean;

/**
 * Turns JSON texts of the server's shape into the app's beans.
 */
public class Json2BeanUtils {

    /**
     * The tab list held by the text (the resp_data part of a tab-list reply), or null when the
     * text is empty or not a tab list.
     */
    public static TabListBean getTabsByString(String json) {
        return GsonUtils.fromJson(json, TabListBean.class);
    }
}
