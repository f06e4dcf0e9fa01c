/* Stand-in for com.qq.e.ads.nativ (not served by any registry): one express ad, a placeholder box. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdStub;

/**
 * render draws the box (onRenderSuccess); once on screen it reports onADExposure, and a tap
 * onADClicked.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener mListener;
    private boolean mRendered;
    private boolean mExposed;
    private boolean mDestroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
    }

    public void render() {
        if (mDestroyed || mRendered) {
            return;
        }
        mRendered = true;
        // The stub draws a fixed placeholder 90 dp high and reports onRenderSuccess at once, never
        // onRenderFail; the real SDK renders the loaded ad's own content.
        int height = (int) (90 * getResources().getDisplayMetrics().density);
        addView(AdStub.TENCENT.view(getContext(), AdStub.TITLE), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setOnClickListener(v -> {
            if (!mDestroyed) {
                mListener.onADClicked(this);
            }
        });
        mListener.onRenderSuccess(this);
        exposeIfShown();
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (mRendered && !mExposed && !mDestroyed && isAttachedToWindow()) {
            mExposed = true;
            mListener.onADExposure(this);
        }
    }
}
