/* Stand-in for net.lucode.hackware.magicindicator (not served by any registry): ties a tab strip to a ViewPager, only the members the app calls. */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Makes a MagicIndicator follow the pages of a ViewPager.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
