package com.meizu.flyme.wallet.event;

/**
 * Sent on RxBus "tab_change" when the page of a main tab scrolls far enough for the tab to turn
 * into a "back to top" button (status 1) or back (status 0).
 */
public class TabChangeEvent {
    public int tabType;
    /** 1 shows "back to top", 0 the normal tab */
    public int tabStatus;

    public TabChangeEvent(int tabType, int tabStatus) {
        this.tabType = tabType;
        this.tabStatus = tabStatus;
    }
}
