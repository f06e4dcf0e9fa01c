/*
 * Every onDraw reuses the one shader that onSizeChanged builds, so the paint shared by the two
 * methods always holds a gradient sized to the current bounds.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A soft glow: a circle filling the view, white at the centre fading to transparent at the edge.
 */
public class GradientRadialCircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientRadialCircleView(Context context) {
        this(context, null);
    }

    public GradientRadialCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRadialCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side, so the circle never spills past the view. On a
        // 200×100 px view the radius is 50 px and the circle is centred at (100, 50).
        float radius = Math.min(w, h) / 2f;
        // At a width or height of 0 the radius is 0, and RadialGradient rejects a radius of 0 or
        // less, so the earlier shader is kept.
        if (radius > 0) {
            // The centre colour is white at alpha 0x66, about 40% opaque. CLAMP repeats the
            // transparent edge colour beyond the radius.
            mPaint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                    Color.argb(0x66, 0xFF, 0xFF, 0xFF), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre and radius match the shader's, so the gradient becomes fully transparent
        // exactly at the circle's edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
