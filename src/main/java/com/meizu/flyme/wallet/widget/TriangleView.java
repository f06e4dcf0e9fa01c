/*
 * Draws a filled triangle with one side running down the left edge from the origin for mLength and
 * its apex at (mLength/2, mHeight). The whole shape is rotated by mDirection degrees. The
 * attributes supply the color, rotation, side length and apex height. The paint is built once in
 * init, and the path is rebuilt on every draw after the default drawing.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obrinex.fraud.R;

public class TriangleView extends View {
    private Path mPath;
    private Paint mPaint;
    private int mColor;
    private float mHeight;
    private float mDirection;
    private float mLength;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        mColor = a.getColor(0, Color.GRAY);
        mDirection = a.getFloat(1, 0);
        mLength = a.getDimension(3, 15);
        mHeight = a.getDimension(2, 15);
        a.recycle();
        init();
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);//充满
        mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mPaint.setColor(mColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mPath.reset();// 重置
        mPath.moveTo(0, 0);// 此点为多边形的起点
        mPath.lineTo(0, mLength);
        mPath.lineTo(mLength / 2, mHeight);
        mPath.close();// 使这些点构成封闭的多边形
        // Rotates about the canvas origin, which is the view's top-left corner, not its center.
        // For example, 90 degrees maps the point (0, mLength) to (-mLength, 0).
        canvas.rotate(this.mDirection);
        canvas.drawPath(mPath, mPaint);
    }
}
