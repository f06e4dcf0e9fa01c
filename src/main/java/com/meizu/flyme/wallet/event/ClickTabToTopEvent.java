package com.meizu.flyme.wallet.event;

/**
 * Sent on RxBus "click_tab_to_top" when a tab showing "back to top" is tapped: its page scrolls
 * up and refreshes.
 */
public class ClickTabToTopEvent {
    public int tabType;

    public ClickTabToTopEvent(int tabType) {
        this.tabType = tabType;
    }
}
