/* Stand-in for cn.tkrefreshlayout.processor (not served by any registry): the open/close animations of the pull-to-refresh layout. */
package cn.tkrefreshlayout.processor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import cn.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Animates the layout's offset (positive: header open, negative: content pulled up). A move takes
 * animFraction ms per px of travel.
 */
public class AnimProcessor {
    private final TwinklingRefreshLayout.CoContext cp;
    private ValueAnimator mAnimator;

    public AnimProcessor(TwinklingRefreshLayout.CoContext coContext) {
        cp = coContext;
    }

    /**
     * Opens the header to its refresh height, then starts a refresh.
     */
    public void animHeadToRefresh() {
        if (cp.isRefreshing() || cp.isLoadingMore() || !cp.isEnableRefresh()) {
            return;
        }
        animTo(cp.getHeadHeight(), false, cp::startRefreshing);
    }

    /**
     * Closes the header. finishRefresh tells a finished refresh from a pull released too early.
     */
    public void animHeadBack(final boolean finishRefresh) {
        animTo(0, true, () -> cp.onHeadClosed(finishRefresh));
    }

    /**
     * Brings pulled-up content back; load tells whether the pull went far enough to load more.
     */
    public void animBottomBack(final boolean load) {
        animTo(0, true, () -> {
            if (load) {
                cp.startLoadMore();
            }
        });
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void animTo(float end, final boolean releasing, final Runnable onEnd) {
        cancel();
        float start = cp.getOffset();
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration((long) (Math.abs(end - start) * cp.getAnimFraction()));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> cp.moveTo((float) animation.getAnimatedValue(), releasing));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCanceled) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }
}
