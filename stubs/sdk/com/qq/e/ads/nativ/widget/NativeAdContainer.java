/* Stand-in for com.qq.e.ads.nativ.widget (not served by any registry): the layout a native ad is bound to. */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tells the bound ad when it is put on screen.
 */
public class NativeAdContainer extends FrameLayout {
    private Runnable mOnAttached;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** run once the container is (or is already) attached to a window */
    public void setOnAttachedListener(Runnable onAttached) {
        mOnAttached = onAttached;
        if (onAttached != null && isAttachedToWindow()) {
            onAttached.run();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnAttached != null) {
            mOnAttached.run();
        }
    }
}
