package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid divider lines between the items of a linear list: below each item in a vertical list,
 * right of each in a horizontal one. By default none follows the last item.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint = new Paint();
    private int mStartOffset;
    private int mEndOffset;
    private boolean mShowLastDivider;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL, as the list scrolls
     * @param dividerSize line thickness, px
     * @param color       line colour
     */
    public CommonItemDecoration(Context context, int orientation, int dividerSize, int color) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setColor(color);
    }

    /**
     * Insets of each line from the list's left and right edges, px (vertical lists).
     */
    public void setHorizontaloffset(int left, int right) {
        mStartOffset = left;
        mEndOffset = right;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(parent, view, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft() + mStartOffset, top,
                        parent.getWidth() - parent.getPaddingRight() - mEndOffset, top + mDividerSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    private boolean hasDivider(RecyclerView parent, View child, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return mShowLastDivider || position < state.getItemCount() - 1;
    }
}
