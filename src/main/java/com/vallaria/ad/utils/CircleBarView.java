package com.vallaria.ad.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * The splash skip button: a round button with a text in the middle and a ring that fills as the
 * countdown runs. setProgressNum starts the fill animation ({@link #anim}); setProgress sets the
 * ring at once.
 */
public class CircleBarView extends View {
    private static final float MAX_NUM = 100f;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgressSweepAngle;
    private boolean mIsDraw = true;
    private TextView mTextView;
    /** the running fill animation, null before the first setProgressNum */
    public Animation anim;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mBgPaint.setColor(Color.argb(0x80, 0, 0, 0));
        mBgPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    /** the text drawn in the middle, taken from the TextView (text, colour, size) */
    public void setTextView(TextView textView) {
        mTextView = textView;
        if (textView != null) {
            mTextPaint.setColor(textView.getCurrentTextColor());
            mTextPaint.setTextSize(textView.getTextSize());
        }
        invalidate();
    }

    /** whether the ring is drawn */
    public void setIsDraw(boolean isDraw) {
        mIsDraw = isDraw;
        invalidate();
    }

    /** sets the ring to progress (of 100) at once */
    public void setProgress(float progress) {
        mProgressSweepAngle = progress / MAX_NUM * 360;
        invalidate();
    }

    /** fills the ring from empty to progressNum (of 100) in time ms */
    public void setProgressNum(float progressNum, int time) {
        anim = new CircleBarAnim(progressNum / MAX_NUM * 360);
        anim.setDuration(time);
        anim.setInterpolator(new LinearInterpolator());
        startAnimation(anim);
    }

    /** the ring's current angle, 0..360 */
    public float getProgressSweepAngle() {
        return mProgressSweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mProgressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, mBgPaint);
        if (mIsDraw) {
            mRect.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
            canvas.drawArc(mRect, -90, mProgressSweepAngle, false, mProgressPaint);
        }
        if (mTextView != null && mTextView.getText() != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mTextView.getText().toString(), getWidth() / 2f, baseline, mTextPaint);
        }
    }

    private class CircleBarAnim extends Animation {
        private final float mTargetAngle;

        CircleBarAnim(float targetAngle) {
            mTargetAngle = targetAngle;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            mProgressSweepAngle = interpolatedTime * mTargetAngle;
            invalidate();
        }
    }
}
