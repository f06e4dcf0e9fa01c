/*
 * setTabData rebuilds the children as equal-weight TextViews, and each one sends its click to
 * onTabClick with its index. mCurrentTab holds the selection, and updateTabs repaints every tab
 * from it. The border, the fill and the text colours all come from the one colour read at
 * construction. onTabClick reads mListener at click time, so a listener set after the tabs still
 * gets every later click.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.interfaces.OnTabSelectListener;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

/**
 * A segmented control: equal-width tabs in a rounded outline, the selected one filled. Tapping
 * another tab selects it and reports onTabSelect; tapping the selected one reports onTabReselect.
 */
public class SegmentTabLayout extends LinearLayout {
    private final int mColor;
    /**
     * Index of the selected child. setTabData resets it to 0, even when the titles are empty and
     * there are no children.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The same colour draws the border, fills the selected tab and colours the other tabs'
        // text.
        mColor = getResources().getColor(R.color.colorPrimary);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(DisplayUtils.dp2px(context, 4));
        outline.setStroke(DisplayUtils.dp2px(context, 1), mColor);
        setBackground(outline);
    }

    /**
     * Replaces the tabs with one per title and selects the first.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // The click lambda needs a final copy, so each tab captures its own index rather than
            // the changing loop variable.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(v -> onTabClick(position));
            // A width of 0 with weight 1 makes the tabs share the bar equally: three titles give
            // three tabs of a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mCurrentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private void onTabClick(int position) {
        // A click on the selected tab changes no state and repaints nothing; it only reports
        // onTabReselect.
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
            return;
        }
        mCurrentTab = position;
        // The repaint runs before onTabSelect, so the listener already sees the new tab
        // highlighted.
        updateTabs();
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // This cast holds while every child was added by setTabData.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? Color.WHITE : mColor);
            tab.setBackgroundColor(selected ? mColor : Color.TRANSPARENT);
        }
    }
}
