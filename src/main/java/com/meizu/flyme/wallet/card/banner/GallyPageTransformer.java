package com.meizu.flyme.wallet.card.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery look of a banner: the page in the middle at full size, its neighbours shrunk and
 * faded at the sides.
 */
public class GallyPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    private final ViewPager mViewPager;

    public GallyPageTransformer(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        // With a left padding the pager reports positions shifted by it: take it out so 0 is the
        // page in the middle.
        if (mViewPager != null) {
            int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft()
                    - mViewPager.getPaddingRight();
            if (clientWidth > 0) {
                position -= (float) mViewPager.getPaddingLeft() / clientWidth;
            }
        }
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
