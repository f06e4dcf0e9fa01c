/* Stand-in for net.lucode.hackware.magicindicator (not served by any registry): what a MagicIndicator shows, only the members the app calls. */
package net.lucode.hackware.magicindicator.abs;

/**
 * The content of a MagicIndicator, told about the pages of the pager it follows.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
