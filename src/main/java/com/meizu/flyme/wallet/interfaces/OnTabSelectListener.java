package com.meizu.flyme.wallet.interfaces;

/**
 * Tab clicks of a tab bar: a newly selected tab, or the selected one clicked again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
