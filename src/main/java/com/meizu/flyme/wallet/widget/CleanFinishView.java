/*
 * Shows a completion badge made of a main image whose artwork and swing depend on currentType,
 * several star images that blink, and a big circle that pulses outward. setToggleVisibility drives
 * it: VISIBLE scales and fades the whole view in and calls show() as that entrance starts, while
 * any other visibility stops the running set through hide(). show() rebuilds one shared
 * AnimatorSet on each call. startTwinkle, startCup, startNice and startBreathe only add endlessly
 * repeating animators to that set, so they must run after show() creates it and before it is
 * started.
 */
package com.meizu.flyme.wallet.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obrinex.fraud.R;

import java.util.Random;

public class CleanFinishView extends ConstraintLayout {

    /**
     * Values for currentType, read only when show() runs. A value matching none of them leaves the
     * main image as it was and animates only the pulsing circle, with the rd, lt and rui stars
     * shown but still.
     */
    public static final int TYPE_CUP = 0x000;

    public static final int TYPE_LIGHTING = 0x001;

    public static final int TYPE_NICE = 0x002;

    /**
     * Public and mutable; a change takes effect at the next show(), not on a running set. init()
     * starts it at TYPE_NICE.
     */
    public int currentType;

    /**
     * Pixel length derived from the screen width and used as the rotation pivot for the main
     * image.
     */
    private int mPivot;

    private ImageView mCircleBigIv;
    private ImageView mStarRd;
    private ImageView mStarLt;
    private ImageView mStarLdi;
    private ImageView mStarRui;
    private ImageView mStarRuo;
    private ImageView mMainIv;

    /**
     * Holds every animator of the current run. show() replaces it, and hide() nulls it only when
     * it found the set running.
     */
    private AnimatorSet mAnimatorSet;
    private GradientRadialCircleView mGradientRadialCircleView;

    public CleanFinishView(Context context) {
        this(context, null);
    }

    public CleanFinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_clean_finish, this);
        // 26.4% of the display width, truncated: on a 1080-pixel-wide screen, 1080 × 0.264 =
        // 285.12 gives 285.
        mPivot = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.264f);

        init();
    }

    private void init() {
        mCircleBigIv = findViewById(R.id.circle_big_iv);
        mStarRd = findViewById(R.id.star_rd);
        mGradientRadialCircleView = findViewById(R.id.grc_view);
        mStarLt = findViewById(R.id.star_lt);
        mStarRui = findViewById(R.id.star_rui);
        mStarRuo = findViewById(R.id.star_ruo);
        mStarLdi = findViewById(R.id.star_ldi);
        mMainIv = findViewById(R.id.main_iv);
        // Lets scaled and rotated children draw past this layout's bounds instead of being cut off
        // at its edges.
        setClipChildren(false);
        setCurrentType(TYPE_NICE);
    }

    /**
     * INVISIBLE or GONE take the else branch and hide at once, with no exit animation.
     */
    public void setToggleVisibility(final int visibility) {
        if (visibility == VISIBLE) {
            ObjectAnimator oa =ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f),
                    PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f));
            oa.setDuration(400);
            oa.setInterpolator(new LinearInterpolator());
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The view is made visible and the badge animations are started only when the
                    // scale-in begins, so the first frame shows it at scale 0 and half alpha.
                    setVisibility(visibility);
                    show();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // startBreathe sets the big circle GONE inside show(); this puts it back to
                    // the requested visibility once the 400 ms entrance ends.
                    mCircleBigIv.setVisibility(visibility);
                }
            });
            oa.start();
        } else {
            hide();
            setVisibility(visibility);
        }
    }

    private void hide() {
        if (mAnimatorSet != null) {
            // Only a set that is both started and running is cancelled and dropped. Any other set
            // stays referenced, and the next show() cancels it.
            if (mAnimatorSet.isRunning() && mAnimatorSet.isStarted()) {
                mAnimatorSet.cancel();
                mAnimatorSet = null;
            }
        }
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void show() {
        if (mAnimatorSet != null) {
            // Cancelling stops the old set's infinite animators, which would otherwise keep
            // driving the same views alongside the new ones.
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        // Defaults for the non-cup types: the rd, lt and rui stars are shown and ldi and ruo are
        // hidden. TYPE_CUP then swaps rui for ldi and ruo.
        mStarLdi.setVisibility(GONE);
        mStarRuo.setVisibility(GONE);
        mStarRui.setVisibility(VISIBLE);

        mStarRd.setVisibility(VISIBLE);
        mStarLt.setVisibility(VISIBLE);
        mGradientRadialCircleView.setVisibility(VISIBLE);

        switch (currentType) {
            case TYPE_CUP:
                mStarLdi.setVisibility(VISIBLE);
                mStarRuo.setVisibility(VISIBLE);
                mStarRui.setVisibility(GONE);

                mMainIv.setImageResource(R.mipmap.lh_cl_finish_cup);
                startTwinkle(mStarRd, mStarLt, mStarLdi, mStarRuo);
                startCup();
                break;
            case TYPE_LIGHTING:
                mMainIv.setImageResource(R.mipmap.lh_cl_finish_lighting);
                // This type adds no swing, and cancel leaves a property at its current value, so
                // the rotation is zeroed in case an earlier run left the image tilted.
                mMainIv.setRotation(0f);
                startTwinkle(mStarRd, mStarLt, mStarRui);
                break;
            case TYPE_NICE:
                mMainIv.setImageResource(R.mipmap.lh_cl_finish_nice);
                startTwinkle(mStarRd, mStarLt, mStarRui);
                startNice();
                break;

        }
        startBreathe();
        mAnimatorSet.start();
    }

    private void startCup() {
        // The pivot is (mPivot/2, mPivot/2) in the image's coordinates; with mPivot 285, integer
        // division gives 142 on both axes.
        mMainIv.setPivotX(mPivot / 2);
        mMainIv.setPivotY(mPivot / 2);

        // One 1200 ms loop goes from 0° to -5° by 240 ms, to 8° by 960 ms and back to 0° at 1200
        // ms, then restarts.
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0.0f, 0.0f),
                Keyframe.ofFloat(0.2f, -5f),
                Keyframe.ofFloat(0.8f, 8f),
                Keyframe.ofFloat(1.0f, 0.0f)
        );

        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(mMainIv, holder);
        oa.setDuration(1200);
        oa.setInterpolator(new LinearInterpolator());
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.setRepeatMode(ObjectAnimator.RESTART);
        mAnimatorSet.playTogether(oa);
    }

    private void startNice() {
        // The pivot sits on the image's left edge, mPivot pixels down, so the image swings about
        // that point rather than its centre.
        mMainIv.setPivotX(0f);
        mMainIv.setPivotY(mPivot);

        // One 1000 ms loop: 2° at 200 ms, -8° at 600 ms, and 0° at 1000 ms.
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0.0f, 0.0f),
                Keyframe.ofFloat(0.2f, 2f),
                Keyframe.ofFloat(0.6f, -8f),
                Keyframe.ofFloat(1.0f, 0.0f)
        );

        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(mMainIv, holder);
        oa.setDuration(1000);
        oa.setInterpolator(new LinearInterpolator());
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.setRepeatMode(ObjectAnimator.RESTART);
        mAnimatorSet.playTogether(oa);
    }

    private void startBreathe() {
        // Kept hidden until its animator starts, so the circle is never seen at full size and
        // opacity before the pulse; the start listener shows it.
        mCircleBigIv.setVisibility(GONE);
        PropertyValuesHolder a = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1f);
        PropertyValuesHolder b = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1f);
        // Each 1200 ms loop grows the circle from 70% to full size while alpha falls from 0.6 to
        // 0, giving an outward pulse that restarts small.
        PropertyValuesHolder c = PropertyValuesHolder.ofFloat("alpha", 0.6f, 0f);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(mCircleBigIv, a, b, c);
        oa.setDuration(1200);
        oa.setRepeatCount(ObjectAnimator.INFINITE);
        oa.setRepeatMode(ObjectAnimator.RESTART);

        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCircleBigIv.setVisibility(VISIBLE);
            }
        });
        mAnimatorSet.playTogether(oa);
    }

    private void startTwinkle(View... views) {
        int length = views.length;
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each star fades in over 300 ms and then out again in REVERSE mode, forever, so one
            // blink takes 600 ms.
            ObjectAnimator oa = ObjectAnimator.ofFloat(views[i], "alpha", 0f, 1.0f);
            oa.setDuration(300);
            oa.setRepeatCount(ObjectAnimator.INFINITE);
            oa.setRepeatMode(ObjectAnimator.REVERSE);
            // The stagger grows with the index: the first view always waits 20 ms, and view i
            // waits 20 + i × nextInt(40). For i = 2 and a draw of 15 that is 50 ms. A new Random
            // on each call gives fresh offsets on every show().
            oa.setStartDelay(((random.nextInt(40) * i)) + 20);
            mAnimatorSet.playTogether(oa);
        }
    }
}
