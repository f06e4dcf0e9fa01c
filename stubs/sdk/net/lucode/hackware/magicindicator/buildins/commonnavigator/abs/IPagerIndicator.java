/* Stand-in for net.lucode.hackware.magicindicator (not served by any registry): the mark under the selected tab, only the members the app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark drawn under the selected tab.
 */
public interface IPagerIndicator {
}
