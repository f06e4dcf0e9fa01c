/*
 * start builds an endless animator whose updates store the fraction and invalidate the view.
 * onDraw reads that fraction to size and fade a rounded rectangle over the text. stop, which also
 * runs on detach, cancels and drops the animator and resets the fraction, so afterwards only the
 * text is drawn.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

/**
 * A TagTextView that, while started, draws a light ripple spreading from its centre to its edges
 * every 1.5 s, to invite a tap.
 */
public class RippleTagTextView extends TagTextView {
    private final Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRippleRect = new RectF();
    private ValueAnimator mRippleAnimator;
    /**
     * Progress of the current ripple, from 0 to 1, decelerating; at 0 nothing is drawn.
     */
    private float mRippleFraction;

    public RippleTagTextView(Context context) {
        this(context, null);
    }

    public RippleTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleTagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRipplePaint.setColor(Color.WHITE);
    }

    public void start() {
        // Calling start while the ripple runs does nothing, so repeated calls never stack
        // animators.
        if (mRippleAnimator != null && mRippleAnimator.isRunning()) {
            return;
        }
        mRippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        mRippleAnimator.setDuration(1500);
        mRippleAnimator.setInterpolator(new DecelerateInterpolator());
        mRippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRippleAnimator.addUpdateListener(animation -> {
            mRippleFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mRippleAnimator.start();
    }

    public void stop() {
        if (mRippleAnimator != null) {
            mRippleAnimator.cancel();
            // With the animator null, onDraw skips the ripple even if a frame is still pending.
            mRippleAnimator = null;
        }
        mRippleFraction = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count undoes any canvas change that super.onDraw leaves behind,
        // so the ripple is drawn in the view's own coordinates.
        int saveCount = canvas.save();
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        if (mRippleAnimator == null || mRippleFraction <= 0) {
            return;
        }
        // The rectangle grows from the centre. At fraction 0.5 on a 200×60 px view it spans 50 to
        // 150 across and 15 to 45 down.
        float halfWidth = getWidth() / 2f * mRippleFraction;
        float halfHeight = getHeight() / 2f * mRippleFraction;
        mRippleRect.set(getWidth() / 2f - halfWidth, getHeight() / 2f - halfHeight,
                getWidth() / 2f + halfWidth, getHeight() / 2f + halfHeight);
        // Alpha falls from 90 to 0 as the fraction goes from 0 to 1, so each ripple fades out as
        // it reaches the edges.
        mRipplePaint.setAlpha((int) (90 * (1 - mRippleFraction)));
        // The corners use the inherited mCornerSize, capped at half the rectangle's height, so an
        // early small ripple does not get corners larger than itself.
        float corner = Math.min(mCornerSize, halfHeight);
        canvas.drawRoundRect(mRippleRect, corner, corner, mRipplePaint);
    }
}
