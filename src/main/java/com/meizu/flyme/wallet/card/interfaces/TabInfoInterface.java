package com.meizu.flyme.wallet.card.interfaces;

import com.meizu.flyme.wallet.card.bean.CardListBean;

/**
 * Receives the card list of a home or mine tab.
 */
public interface TabInfoInterface {

    /**
     * @param success   whether the request succeeded (or was not needed)
     * @param data      the card list; null when it failed or when no new list was needed
     * @param errorCode 0 success, 1 no data, 3 not requested (the last list is recent), 4 request error
     * @param errorMsg  reason when not successful
     */
    void getTabInfo(boolean success, CardListBean data, int errorCode, String errorMsg);
}
