package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meizu.flyme.wallet.logger.Log;

/**
 * ViewPager of the feed tabs that survives the "pointerIndex out of range" error ViewPager throws
 * on some multi-touch sequences: the event is dropped instead of crashing the page.
 */
public class FeedViewPagerFixed extends ViewPager {
    private static final String TAG = "FeedViewPagerFixed";

    public FeedViewPagerFixed(Context context) {
        super(context);
    }

    public FeedViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onTouchEvent " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onInterceptTouchEvent " + e.getMessage());
            return false;
        }
    }
}
