/*
 * Draws a resource bitmap cut away from the bottom by a percentage and reports each step to a
 * listener. setCurrentHeight animates mPercent from its stored value to a target. Each frame
 * shrinks the source and destination rectangles to the top (100 - percent)% of the bitmap, passes
 * the listener a matching upward offset and redraws through onDraw. onMeasure fixes the view's
 * size to the bitmap's size, so the picture chosen by setSrc decides the size the view asks for.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.obrinex.fraud.R;

/**
 * 可变高度支持外部监听
 */
public class CleanSafeView extends AppCompatImageView {

    /**
     * Drawable resource id; a value of 0 or below means no bitmap is decoded.
     */
    private int mSrc;

    private HeightChangeListener mHeightChangeListener;

    private Bitmap mBitmap;

    private Paint mBitPaint;

    private Rect mSrcRect, mDestRect;

    /**
     * mPercent is the share cut off, from 0 to 100; at 0 the whole bitmap is drawn.
     */
    private int mBitWidth, mBitHeight, mPercent;

    public interface HeightChangeListener {
        /**
         * @param percent          百分比
         * @param translationCoefficient 上下移动偏移系数
         */
        void change(final int percent, int translationCoefficient);

        void changeEnd(int percent);
    }

    public void setHeightChangeListener(HeightChangeListener heightChangeListener) {
        this.mHeightChangeListener = heightChangeListener;
    }

    /**
     * Replacing the source resets both rectangles to the full new bitmap but keeps mPercent, so
     * the crop returns only at the next height animation frame.
     */
    public void setSrc(int mSrc) {
        this.mSrc = mSrc;
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            postInvalidate();
        }
        if (this.mSrc > 0) {
            mBitmap = BitmapFactory.decodeResource(getResources(), this.mSrc);
            mBitWidth = mBitmap.getWidth();
            mBitHeight = mBitmap.getHeight();
            mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
            mDestRect = new Rect(0, 0, mBitWidth, mBitHeight);
            postInvalidate();
        }
    }

    public CleanSafeView(Context context) {
        this(context, null);
    }

    public CleanSafeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanSafeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleanSafeView, defStyleAttr, 0);
        // Index 0 of the CleanSafeView styleable. When it is absent the default scan image is
        // used, so the constructor always has a positive id to decode.
        final int s = typedArray.getResourceId(0, R.mipmap.lh_safe_scan_fg_1);
        typedArray.recycle();
        mSrc = s;
        init();
    }

    private void init() {
        if (mSrc > 0) {
            mBitmap = BitmapFactory.decodeResource(getResources(), mSrc);
            mBitWidth = mBitmap.getWidth();
            mBitHeight = mBitmap.getHeight();
            mSrcRect = new Rect(0, 0, mBitWidth, mBitHeight);
            mDestRect = new Rect(0, 0, mBitWidth, mBitHeight);
        }
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);
        mPercent = 0;
    }

    /**
     * @param currentHeight 当前百分比
     * @param duration      调整过程动画时长设置
     */
    public void setCurrentHeight(int currentHeight, long duration) {
        int oldHeight = mPercent;
        // Animates in float, and each frame is truncated to int when stored.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldHeight, currentHeight);
        valueAnimator.setInterpolator(new LinearInterpolator());
        if (duration > 0) {
            valueAnimator.setDuration(duration);
        } else {
            // With no explicit duration the speed is 60 ms per percent: going from 20 to 60 takes
            // |40 × 60| = 2400 ms, and equal values take 0 ms.
            valueAnimator.setDuration(Math.abs((currentHeight - oldHeight) * 60));
        }
        valueAnimator.addUpdateListener(animation -> {
            // Once mPercent has reached 100, the next frame cancels. A later call starting from
            // 100 therefore stops on its first frame, changes nothing and reports changeEnd(100).
            if (mPercent >= 100) {
                valueAnimator.cancel();
                return;
            }
            mPercent = (int) (float) animation.getAnimatedValue();
            // Remaining height: with a 400-pixel bitmap at 25%, 400 × 75 / 100 = 300 rows are kept
            // from the top, and the listener receives -400 × 25 / 100 = -100.
            final int height = mBitHeight * (100 - mPercent) / 100;
            mSrcRect = new Rect(0, 0, mBitWidth, height);
            mDestRect = new Rect(0, 0, mBitWidth, height);
            if (mHeightChangeListener != null) {
                mHeightChangeListener.change(mPercent, -mBitHeight * mPercent / 100);
            }
            postInvalidate();
        });

        // Runs on a normal end and also after a cancel, reporting the last stored percent.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (mHeightChangeListener != null) {
                    mHeightChangeListener.changeEnd(mPercent);
                }
            }
        });

        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mSrcRect, mDestRect, mBitPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. The view is exactly the bitmap's width and
        // height, or 0×0 if no bitmap was decoded.
        int width = MeasureSpec.makeMeasureSpec(mBitWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(mBitHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);
    }

}
