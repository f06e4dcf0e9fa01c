/*
 * Draws a horizontal download progress bar. A grey rounded track fills the whole view, and a
 * gradient bar grows from the left to width times percent. A slanted wedge sits at the bar's
 * leading edge, with a percentage label to its right. setPercent and setFinish store state and
 * post a redraw, and onDraw rebuilds the rectangles, the gradient and the wedge path from the
 * measured size each time. Once finished, the wedge and the label are no longer drawn, and only
 * the track and the bar remain.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

/**
 * 下载升级进度条
 */
public class UpdateProgressView extends View {
    private float barWidth;
    private Paint progressPaint;
    private Paint pathPaint;
    private Paint bgPaint;
    private float maxNum;
    private float progressNum;
    /**
     * The fraction filled, from 0 to 1, set by setPercent.
     */
    private float percent;
    private RectF mRectF;
    private RectF mRectFBg;
    private String percentText;
    private Rect textRect ;
    private Paint txtPaint;
    private Context mContext;
    private Path path;
    /**
     * When true, onDraw skips the wedge and the label.
     */
    private boolean isFinish;

    public UpdateProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UpdateProgressView);
        barWidth = typedArray.getDimension(0, 15);
        typedArray.recycle();
        init();
    }

    private void init() {
        progressNum = 0;
        maxNum = 100;
        percent = 0f;
        isFinish = false;
        percentText = "0%";
        textRect = new Rect();

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(barWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setColor(Color.parseColor("#ff9a38"));

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#eaeaea"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(barWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.parseColor("#989898"));
        txtPaint.setTextSize(DisplayUtils.sp2px(mContext, 12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRectFBg = new RectF(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
        mRectF = new RectF(0f, 0f, getMeasuredWidth() * percent, getMeasuredHeight());
        // The gradient spans only the filled width, so its two colors always stretch across the
        // current bar.
        LinearGradient gradient = new LinearGradient(0, 0, getMeasuredWidth() * percent, 0, Color.parseColor("#ffb950"), Color.parseColor("#ff9a38"), Shader.TileMode.CLAMP);
        progressPaint.setShader(gradient);
        canvas.drawRoundRect(mRectFBg,20,20,bgPaint);
        // The wedge is drawn only once the filled width exceeds 20 px. For example, at 5% of 300
        // px (15 px) it is skipped. Its four points reach 20 px back at both edges and 20 px
        // forward along the top. It is drawn before the bar so that the bar covers its rear part.
        if(!isFinish && getMeasuredWidth() * percent > 20) {
            path = new Path();
            path.moveTo(getMeasuredWidth() * percent - 20, 0);
            path.lineTo(getMeasuredWidth() * percent - 20, getMeasuredHeight());
            path.lineTo(getMeasuredWidth() * percent, getMeasuredHeight());
            path.lineTo(getMeasuredWidth() * percent + 20, 0);
            path.close();
            canvas.drawPath(path, pathPaint);
        }
        canvas.drawRoundRect(mRectF, 20, 20, progressPaint);
        if(!isFinish) {
            txtPaint.getTextBounds(percentText, 0, percentText.length(), textRect);
            int w = textRect.width();
            int h = textRect.height();
            // The label starts half its width past the bar end. For example, with a height of 40
            // and a text height of 12, the baseline is (40 + 6 + 3) / 2 = 24 in integer
            // arithmetic.
            float x = getMeasuredWidth() * percent + (w / 2);
            float y = (getMeasuredHeight() + (h / 2) + (h / 4)) / 2;
            canvas.drawText(percentText, x, y, txtPaint);
        }
    }

    /**
     * 设置下载进度百分比
     */
    public void setPercent(int curPercent) {
        // For example, 45 gives a fraction of 0.45 and the label "45%".
        percent = (float) curPercent / 100;
        percentText = String.valueOf(curPercent) + "%";
        postInvalidate();

    }

    /**
     * Finishing hides the wedge and the label on the next draw.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
        postInvalidate();
    }
}
