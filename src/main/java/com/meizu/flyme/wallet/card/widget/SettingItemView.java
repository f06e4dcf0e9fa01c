/*
 * A settings row that shows a title, optional right-hand text, an arrow icon, a red dot and a
 * divider line. getLayoutId names the row's layout, and initView caches its child views when given
 * the inflated view. The three-argument constructor then reads the XML attributes and applies them
 * in updateView, and the public setters change one child at a time afterwards.
 */
package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.widget.base.BaseConstraintLayout;
import com.obrinex.fraud.R;

public class SettingItemView extends BaseConstraintLayout {
    private TextView mTvTitle;
    private TextView mTvRightText;
    private ImageView mRightIcon,mIvRedDot;
    private View mLine;
    private String title;
    private boolean showLine, showRightIcon, showRedDot;
    private String rightText;

    public SettingItemView(Context context) {
        super(context);
    }

    /**
     * Delegates to the three-argument constructor so rows inflated from XML read their attributes;
     * the one-argument constructor reads none and leaves every child at its layout default.
     */
    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the SettingItemView styleable: 4 is the title, 0 the
        // right text, 1 the line (hidden by default), 3 the arrow (shown by default) and 2 the red
        // dot (hidden by default). updateView needs initView to have filled the view fields by
        // this point; any field still null is skipped.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        title = typedArray.getString(4);
        rightText = typedArray.getString(0);
        showLine = typedArray.getBoolean(1, false);
        showRightIcon = typedArray.getBoolean(3, true);
        showRedDot = typedArray.getBoolean(2, false);
        typedArray.recycle();
        updateView();

    }

    @Override
    protected void initView(View view) {
        // Puts the ripple background on the row itself and caches the children; with a null view
        // every field stays null and each later setter does nothing.
        if (view != null) {
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            mTvTitle = view.findViewById(com.smy.credit.R.id.tv_title);
            mLine = view.findViewById(com.smy.credit.R.id.line);
            mTvRightText = view.findViewById(R.id.tv_right_text);
            mRightIcon = view.findViewById(com.smy.credit.R.id.iv_arrow);
            mIvRedDot = view.findViewById(R.id.iv_red_dot);
        }
    }

    /**
     * The line uses INVISIBLE so it keeps its space when hidden, while the arrow and red dot use
     * GONE and give their space up. Empty text leaves the layout's own text in place.
     */
    private void updateView() {
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (mTvRightText != null && !TextUtils.isEmpty(rightText)) {
            mTvRightText.setText(rightText);
        }
        if (mLine != null) {
            mLine.setVisibility(showLine ? VISIBLE : INVISIBLE);
        }
        if (mRightIcon != null) {
            mRightIcon.setVisibility(showRightIcon ? VISIBLE : GONE);
        }

        if (mIvRedDot != null) {
            mIvRedDot.setVisibility(showRedDot ? VISIBLE : GONE);
        }
    }

    /**
     * Null or empty text is ignored, so neither this setter nor setRightText can blank text once
     * it is set.
     */
    public void setTitle(String rightText) {
        if (mTvTitle != null && !TextUtils.isEmpty(rightText)) {
            mTvTitle.setText(rightText);
        }
    }

    public void setRightText(String rightText) {
        if (mTvRightText != null && !TextUtils.isEmpty(rightText)) {
            mTvRightText.setText(rightText);
        }
    }

    public void setShowLine(boolean showLine) {
        if (mLine != null) {
            mLine.setVisibility(showLine ? VISIBLE : INVISIBLE);
        }
    }

    public void setShowRightIcon(boolean showRightIcon) {
        if (mRightIcon != null) {
            mRightIcon.setVisibility(showRightIcon ? VISIBLE : GONE);
        }
    }

    public void setShowRedDot(boolean showRedDot) {
        if (mIvRedDot != null) {
            mIvRedDot.setVisibility(showRedDot ? VISIBLE : GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_item_layout;
    }
}
