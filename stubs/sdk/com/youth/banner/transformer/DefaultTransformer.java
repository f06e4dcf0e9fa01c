/* Stand-in for com.youth.banner (not served by any registry): the plain page change, only the members the app calls. */
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages slide side by side, as a ViewPager does without a transformer.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0);
        page.setAlpha(1);
    }
}
