/*
 * Cycles through child views at random with 300 ms fades; start() schedules a self-reposting
 * runnable, and stop() or detaching from the window removes it.
 */
package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ViewAnimator;

import java.util.Random;

/**
 * Shows one of its child views at a time and, while started, switches to another child picked
 * at random every 1.5 s, fading between them.
 */
public class RandomSwitcher extends ViewAnimator {
    private static final long INTERVAL = 1500;

    private final Random mRandom = new Random();
    private boolean mRunning;
    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getChildCount();
            if (count > 1) {
                // Picks among the count − 1 children other than the shown one: with 3 children and
                // child 1 shown, nextInt(2) gives 0 or 1, and 1 is shifted to 2, so the result is
                // 0 or 2, never the current child.
                int next = mRandom.nextInt(count - 1);
                if (next >= getDisplayedChild()) {
                    next++;
                }
                setDisplayedChild(next);
            }
            // Reposts even with one child or none, so the loop keeps running until stop() removes
            // it.
            postDelayed(this, INTERVAL);
        }
    };

    public RandomSwitcher(Context context) {
        this(context, null);
    }

    public RandomSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(300);
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(300);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        postDelayed(mSwitchRunnable, INTERVAL);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mSwitchRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
