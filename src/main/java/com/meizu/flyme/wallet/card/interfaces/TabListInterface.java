package com.meizu.flyme.wallet.card.interfaces;

import com.meizu.flyme.wallet.card.bean.TabListBean;

/**
 * Receives the main tab list.
 */
public interface TabListInterface {

    /**
     * @param success   whether a list is delivered
     * @param bean      the list, may be null
     * @param errorCode 0 success, 1 no data, 3 cached without a request, 4 request error
     * @param errorMsg  reason when not successful
     */
    void getTabList(boolean success, TabListBean bean, int errorCode, String errorMsg);
}
