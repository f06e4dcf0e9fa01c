package com.evteto.hdownload.util;

import com.meizu.flyme.wallet.util.RxBus;

/**
 * Events of the download module by tag: a bus of its own, working as the app's RxBus.
 */
public class HRxBus extends RxBus {
    private static final HRxBus sInstance = new HRxBus();

    public static HRxBus getInstance() {
        return sInstance;
    }
}
