/*
 * A checkable text label that paints its own rounded background behind the text: a filled shape
 * when checked and an outline when unchecked, in a solid color or in a two-color linear gradient
 * at a set angle. It can also clip everything to a left-hand fraction of its width, and draw a
 * translucent fill under the background. Setters store values and raise dirty flags (isInvalidate,
 * isMaskInvalidate, hasGradientChange), then request a redraw. onDraw rebuilds the cached
 * rectangle, clip rectangle or gradient when a flag is set, then clears that flag. The color
 * animators blend the checked colors on every frame and flag the gradient for a rebuild, and
 * autoDisappear fades the view in and out before hiding it.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.ArgbEvaluator;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import com.obrinex.fraud.R;
import com.vallaria.ad.utils.StringUtil;

public class TagTextView extends AppCompatTextView implements Checkable {
    private LinearGradient mGradient;
    /**
     * Set whenever a checked color or the angle changes, so that onDraw rebuilds mGradient from
     * the current size and colors and then clears the flag.
     */
    private boolean hasGradientChange;
    /**
     * Corner radius in pixels. Zero draws a square-cornered rectangle, and when isCircleCorner is
     * set onMeasure replaces it with half the measured height.
     */
    protected float mCornerSize;
    private int mNormalBackgroundColor;
    private int mAlphaBackgroundColor;
    /**
     * Alpha from 0 to 255 applied to the translucent fill; it is read only while isAlpha is true.
     */
    private int mAlpha;
    private int mCheckBackgroundColor;
    private int mCheckBackgroundEndColor;
    private int mNormalTextColor;
    private int mCheckTextColor;
    private String mText;
    private Paint mTextPaint;
    private float mStrokeWidth;
    /**
     * Set only by setAlphaBackgroundColor; once it is true, every draw adds the translucent fill
     * under the main background.
     */
    private boolean isAlpha;
    private boolean isChecked;
    /**
     * Turns on the block-centering of the text together with a left or right compound drawable in
     * onDraw.
     */
    private boolean hasDrawable;
    private boolean isCircleCorner;
    /**
     * 边框颜色渐变角度
     */
    private int mGradientAngle;
    /**
     * 进度0~100
     */
    private float process;
    private Context mContext;
    private ValueAnimator colorAnimatorWithTextColor;
    /**
     * Shared by both changeColor overloads, so starting either one cancels a running animation
     * started by the other.
     */
    private ValueAnimator animator;
    /**
     * Built on the first autoDisappear call and reused by later calls.
     */
    private AnimatorSet animatorSet;

    public TagTextView(final Context context) {
        this(context, null);
    }

    public TagTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagTextView, defStyle, 0);
        mCornerSize = typedArray.getDimensionPixelSize(3, 10);
        mCheckBackgroundColor = typedArray.getColor(0, getResources().getColor(com.smy.credit.R.color.colorPrimary));
        mCheckBackgroundEndColor = typedArray.getColor(1, getResources().getColor(com.smy.credit.R.color.colorPrimary));
        // The default of -1 means no gradient, so the solid checked color is used.
        mGradientAngle = typedArray.getInteger(4, -1);
        process = typedArray.getFloat(8, 100);
        mNormalBackgroundColor = typedArray.getColor(6, Color.WHITE);
        mCheckTextColor = typedArray.getColor(2, Color.WHITE);
        mNormalTextColor = typedArray.getColor(7, getResources().getColor(com.smy.credit.R.color.colorPrimary));
        mText = typedArray.getString(12);
        mStrokeWidth = typedArray.getDimensionPixelSize(11, 0);
        isChecked = typedArray.getBoolean(9, false);
        hasDrawable = typedArray.getBoolean(5, false);
        isCircleCorner = typedArray.getBoolean(10, false);
        mAlphaBackgroundColor = getResources().getColor(com.smy.credit.R.color.colorPrimary);
        isInvalidate = false;
        // Only non-negative angles are reduced, so a negative value keeps meaning "solid color".
        // For example, 450 becomes 90.
        if (mGradientAngle >= 0) {
            mGradientAngle = mGradientAngle % 360;
        }
        // A progress below 100 means onDraw must build the clip rectangle on the first draw.
        isMaskInvalidate = process < 100 ? true : false;
        hasGradientChange = true;
        typedArray.recycle();
        setGravity(Gravity.CENTER);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a measured height of 40 gives a radius of 20, which makes both ends fully
        // round.
        if (isCircleCorner) {
            mCornerSize = getMeasuredHeight() / 2;
        }
    }

    /**
     * Tells onDraw to copy rec into recReal again before it trims the right edge to the progress.
     */
    private boolean isMaskInvalidate;

    /**
     * Tells onDraw to rebuild rec; otherwise rec is reused from the earlier draw.
     */
    private boolean isInvalidate;

    private Paint mPaint;

    private Paint mBackgroundPaint;

    private Paint mAlphaPaint;

    /**
     * The background bounds, inset by half the stroke width so that a stroked outline stays inside
     * the view.
     */
    private RectF rec;
    /**
     * A copy of rec whose right edge is cut back to the progress fraction and used as the clip.
     */
    private RectF recReal;

    private final PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    @Override
    protected void onDraw(final Canvas canvas) {

        // The paints are created lazily on the first draw, and the stroke width from the
        // attributes is applied only when it is positive.
        if (mBackgroundPaint == null) {
            mBackgroundPaint = new Paint();
            mBackgroundPaint.setAntiAlias(true);
            if (mStrokeWidth > 0) {
                mBackgroundPaint.setStrokeWidth(mStrokeWidth);
            }
        }
        if (isAlpha && mAlphaPaint == null) {
            mAlphaPaint = new Paint();
            mAlphaPaint.setAntiAlias(true);
        }

        final int width = getWidth();
        final int height = getHeight();

        if (rec == null || isInvalidate) {
            // For example, on a 100x40 view a stroke of 4 gives (2,2,98,38), a stroke of 0 gives a
            // one-pixel inset (1,1,99,39), and a negative stroke uses the full bounds.
            final boolean isStrokeWidthZero = mStrokeWidth == 0;
            if (mStrokeWidth < 0) {
                rec = new RectF(0, 0, width, height);
            } else {
                rec = new RectF(isStrokeWidthZero ? 1 : mStrokeWidth / 2, isStrokeWidthZero ? 1 : mStrokeWidth / 2, isStrokeWidthZero ? width - 1 : width - mStrokeWidth / 2, isStrokeWidthZero ? height - 1 : height - mStrokeWidth / 2);
            }
            isInvalidate = false;
        }

        // For example, with process 50 and rec.right 98 the clip ends at 49. Everything drawn
        // afterwards, including the text, is cut to that width.
        if (process < 100) {
            if (recReal == null || isMaskInvalidate) {
                recReal = new RectF(rec);
                isMaskInvalidate = false;
            }
            recReal.right = rec.right * process / 100;
            canvas.clipRect(recReal);
        }

        // Drawn first so that the main background and the text paint over it.
        if (isAlpha) {
            mAlphaPaint.setStyle(Paint.Style.FILL);
            mAlphaPaint.setColor(mAlphaBackgroundColor);
            mAlphaPaint.setAlpha(mAlpha);
            canvas.drawRoundRect(rec, mCornerSize, mCornerSize, mAlphaPaint);
        }

        // Checked fills the shape; unchecked strokes only its outline at the stroke width.
        mBackgroundPaint.setStyle(isChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        // A negative angle uses the solid checked color and clears any shader. Otherwise the
        // gradient shader replaces the paint color, for both the fill and the outline.
        if (mGradientAngle < 0) {
            mBackgroundPaint.setColor(mCheckBackgroundColor);
            mBackgroundPaint.setShader(null);
        } else {
            // The gradient depends on the width and height at the time it is built, and it is kept
            // until a color or angle change sets hasGradientChange.
            if (hasGradientChange || mGradient == null) {
                mGradient = getGradientSEPoint(mGradientAngle, width, height, new int[]{mCheckBackgroundColor, mCheckBackgroundEndColor});
                hasGradientChange = false;
            }
            mBackgroundPaint.setShader(mGradient);
        }

        if (mCornerSize == 0) {
            canvas.drawRect(rec, mBackgroundPaint);
        } else {
            canvas.drawRoundRect(rec, mCornerSize, mCornerSize, mBackgroundPaint);
        }
        // The text color follows the checked state on every draw, so the setters for the text
        // colors take effect on the next redraw.
        setTextColor(isChecked ? mCheckTextColor : mNormalTextColor);
        // When a drawable is present, the gravity is set to that side and the canvas is shifted by
        // half the free space, which centers the text and drawable as one block. For example,
        // width 200, text 60, drawable padding 8, drawable 24 and no view padding give a body of
        // 92, so the canvas is shifted by 54.
        if (hasDrawable) {
            final Drawable[] drawables = getCompoundDrawables();
            final Drawable drawableLeft = drawables[0];
            final Drawable drawableRight = drawables[2];
            final float textWidth = getPaint().measureText(getText().toString());
            if (drawableLeft != null) {
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                final float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
                if (getWidth() - bodyWidth > 0) {
                    canvas.translate((getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
                }
            }
            // This mirrors the left-drawable case: end gravity with a shift to the left.
            if (drawableRight != null) {
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                final float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableRight.getIntrinsicWidth();
                if (getWidth() - bodyWidth > 0) {
                    canvas.translate(-(getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
                }
            }
            if (drawableRight == null && drawableLeft == null) {
                setGravity(Gravity.CENTER);
            }
        }
        // The text and compound drawables are drawn last, inside the clip and translation set up
        // above.
        super.onDraw(canvas);
    }

    /**
     * Expects 0 to 100, where 100 means no clipping. postInvalidate lets this be called from a
     * thread other than the UI thread.
     */
    public void setProcess(final float process) {
        this.process = process;
        isMaskInvalidate = true;
        postInvalidate();
    }

    /**
     * Only stores the radius, which is used on the next redraw. With isCircleCorner set, the next
     * measure pass overwrites it.
     */
    public void setCornerSize(final float cornerSize) {
        mCornerSize = cornerSize;
    }

    /**
     * The paint width is clamped at 0, while the stored value keeps its sign, because rec uses the
     * full bounds when the width is negative. Both cached rectangles are then rebuilt.
     */
    public void setStrokeWidth(final float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setStrokeWidth(strokeWidth > 0 ? strokeWidth : 0);
        }
        isInvalidate = true;
        isMaskInvalidate = true;
        invalidate();
    }

    /**
     * Positive angles are reduced modulo 360, for example 370 becomes 10, and a negative angle
     * switches to the solid color.
     */
    public void setGradientAngle(final int gradientAngle) {
        this.mGradientAngle = gradientAngle;
        if (mGradientAngle > 0) {
            mGradientAngle = mGradientAngle % 360;
        }
        hasGradientChange = true;
        invalidate();
    }

    /**
     * Takes a color resource id and resolves it through the resources, whereas
     * setCheckBackgroundEndColor(int) takes a color value directly.
     */
    public void setCheckBackgroundColor(final int checkBackgroundColor) {
        this.mCheckBackgroundColor = getResources().getColor(checkBackgroundColor);
        hasGradientChange = true;
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setCheckBackgroundColor(final String checkBackgroundColor) {
        this.mCheckBackgroundColor = Color.parseColor(checkBackgroundColor);
        hasGradientChange = true;
        invalidate();
    }

    public void setCheckBackgroundEndColor(final int checkBackgroundColor) {
        this.mCheckBackgroundEndColor = checkBackgroundColor;
        hasGradientChange = true;
        invalidate();
    }

    /**
     * Returns without any change when StringUtil.isNull reports the string as null.
     */
    public void setCheckBackgroundEndColor(final String checkBackgroundColor) {
        if(StringUtil.isNull(checkBackgroundColor)) {
            return;
        }
        this.mCheckBackgroundEndColor = Color.parseColor(checkBackgroundColor);
        hasGradientChange = true;
        invalidate();
    }

    public void setNormalBackgroundColor(final int normalBackgroundColor) {
        this.mNormalBackgroundColor = getResources().getColor(normalBackgroundColor);
    }

    /**
     * Takes a color resource id and resolves it now; the color is used from the next draw.
     */
    public void setCheckTextColor(final int checkTextColor) {
        this.mCheckTextColor = getResources().getColor(checkTextColor);
    }

    /**
     * Takes a color resource id and resolves it now; the color is used from the next draw.
     */
    public void setNormalTextColor(final int normalTextColor) {
        this.mNormalTextColor = getResources().getColor(normalTextColor);
    }

    /**
     * Also flags rec for a rebuild before the redraw.
     */
    public void setTagText(final CharSequence text) {
        setText(text);
        isInvalidate = true;
        invalidate();
    }

    /**
     * Takes a color value, not a resource id. The alpha from 0 to 255 replaces the color's own
     * alpha when drawing.
     */
    public void setAlphaBackgroundColor(final int color, final int alpha) {
        mAlphaBackgroundColor = color;
        mAlpha = alpha;
        isAlpha = true;
        isInvalidate = true;
        invalidate();
    }

    /**
     * The keyframes fade in over the first 5% of 3000 ms (150 ms), hold until 85% (2550 ms), and
     * fade out over the last 450 ms. The end listener then hides the view with GONE.
     */
    public void autoDisappear() {
        setVisibility(View.VISIBLE);
        if (animatorSet != null) {
            animatorSet.start();
            return;
        }
        animatorSet = new AnimatorSet();
        final ObjectAnimator appearAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0F, 0F), Keyframe.ofFloat(0.05F, 1F), Keyframe.ofFloat(0.85F, 1F), Keyframe.ofFloat(1F, 0F))).setDuration(3000);
        animatorSet.play(appearAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    @Override
    public void setChecked(final boolean checked) {
        // Flags rec for a rebuild and redraws, switching between the filled and stroked style.
        this.isChecked = checked;
        isInvalidate = true;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    /**
     * Computes the start and end points of a gradient at the given angle across a width by height
     * box. The angle is folded into a 0–90 reference angle within its quadrant and compared with
     * the diagonal angle. Shallower angles run between the left and right edges, and steeper
     * angles run between the top and bottom edges. The quadrant picks the direction along each
     * axis.
     */
    public static LinearGradient getGradientSEPoint(final int angle, final int width, final int height, final int[] colors) {
        final int w2 = width / 2;
        final int h2 = height / 2;
        // The angle of the box diagonal from the center. For example, 200x100 gives about 26.57
        // degrees.
        final double b_angle = Math.toDegrees(Math.atan2(h2, w2));
        int tAngle = angle;
        // Gives 0 to 3 for angles from 0 to 359.
        final int quadrant = tAngle / 90;
        // Folds the angle into a reference angle, for example 120 becomes 60, 200 becomes 20, and
        // 300 becomes 60.
        switch (quadrant) {
            case 1:
                tAngle = 180 - tAngle;
                break;
            case 2:
                tAngle -= 180;
                break;
            case 3:
                tAngle = 360 - tAngle;
                break;
            default:
                break;
        }
        int x0, y0, x1, y1;
        // An exactly horizontal gradient, right to left only in the third quadrant. For example,
        // 180 gives (width,0) to (0,0).
        if (tAngle == 0) {
            x0 = quadrant == 2 ? width : 0;
            x1 = quadrant == 2 ? 0 : width;
            y0 = 0;
            y1 = 0;
        } else if (tAngle == 90) {
            x0 = 0;
            x1 = 0;
            y0 = quadrant == 3 ? height : 0;
            y1 = quadrant == 3 ? 0 : height;
        } else {
            // For example, 200x100 at 20 degrees gives tan 20 ≈ 0.364 and x = 36, so the gradient
            // runs from (0,14) to (200,86).
            if (tAngle < b_angle) {
                final double atan = Math.tan(Math.toRadians(tAngle));
                final int px = (int) (w2 * atan);
                final int x = Math.abs(px);
                if (quadrant == 0 || quadrant == 1) {
                    y0 = h2 - x;
                    y1 = h2 + x;
                } else {
                    y0 = h2 + x;
                    y1 = h2 - x;
                }
                if (quadrant == 1 || quadrant == 2) {
                    x0 = width;
                    x1 = 0;
                } else {
                    x0 = 0;
                    x1 = width;
                }
            } else {
                // For example, 200x100 at 30 degrees uses tan 60 ≈ 1.732 and y = 86, so the
                // gradient runs from (14,0) to (186,100).
                final double x = Math.tan(Math.toRadians(90 - tAngle));
                final int y = (int) (h2 * x);
                if (quadrant == 0 || quadrant == 3) {
                    x0 = w2 - y;
                    x1 = w2 + y;
                } else {
                    x0 = w2 + y;
                    x1 = w2 - y;
                }
                if (quadrant == 2 || quadrant == 3) {
                    y0 = height;
                    y1 = 0;
                } else {
                    y0 = 0;
                    y1 = height;
                }
            }
        }
        // The null positions spread the colors evenly, and CLAMP extends the end colors beyond the
        // two points.
        return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
    }

    /**
     * Cancels a running blend of its own, then captures the current checked background and text
     * colors as the starting values. It blends both linearly to the targets over duration
     * milliseconds, and each frame flags the gradient and redraws. It uses its own animator field,
     * so it runs independently of changeColor.
     */
    public void changeColorWithText(final int duration, final int endColor, final int endTextColor) {
        if (colorAnimatorWithTextColor != null && colorAnimatorWithTextColor.isRunning()) {
            colorAnimatorWithTextColor.cancel();
            colorAnimatorWithTextColor = null;
        }
        final int beginColor = mCheckBackgroundColor;
        final int beginTextColor = mCheckTextColor;
        colorAnimatorWithTextColor = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        colorAnimatorWithTextColor.setInterpolator(new LinearInterpolator());
        colorAnimatorWithTextColor.addUpdateListener(animation -> {
            mCheckBackgroundColor = (Integer) ArgbEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), beginColor, endColor);
            mCheckTextColor = (Integer) ArgbEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), beginTextColor, endTextColor);
            hasGradientChange = true;
            invalidate();
        });
        colorAnimatorWithTextColor.start();
    }

    /**
     * Blends only the start color of the checked background from its current value to endColor. It
     * uses the linear interpolator and rebuilds the gradient on each frame.
     */
    public void changeColor(final int duration, final int endColor) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        final int beginColor = mCheckBackgroundColor;
        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            mCheckBackgroundColor = (Integer) ArgbEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), beginColor, endColor);
            hasGradientChange = true;
            invalidate();
        });
        animator.start();
    }

    /**
     * Also blends the gradient end color, so that both stops reach their targets together.
     */
    public void changeColor(final int duration, final int endColor, final int endEndColor) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        final int beginColor = mCheckBackgroundColor;
        final int beginEndColor = mCheckBackgroundEndColor;
        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            mCheckBackgroundColor = (Integer) ArgbEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), beginColor, endColor);
            mCheckBackgroundEndColor = (Integer) ArgbEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), beginEndColor, endEndColor);
            hasGradientChange = true;
            invalidate();
        });
        animator.start();
    }
}
