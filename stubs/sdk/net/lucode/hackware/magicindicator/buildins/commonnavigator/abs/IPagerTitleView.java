/* Stand-in for net.lucode.hackware.magicindicator (not served by any registry): one tab title, only the members the app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The title of one tab, told when its page is selected, left or entered.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent goes from 0 to 1 while the page is left */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent goes from 0 to 1 while the page is entered */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
