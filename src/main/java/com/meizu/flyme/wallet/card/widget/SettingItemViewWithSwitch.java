/*
 * A settings row like SettingItemView, with a Switch instead of the arrow and red dot, that reads
 * its attributes from the same SettingItemView styleable. initView caches the title, right text,
 * line and switch. The three-argument constructor applies the title, right text and line from XML,
 * and the setters adjust these and the switch afterwards.
 */
package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.widget.base.BaseConstraintLayout;
import com.obrinex.fraud.R;

public class SettingItemViewWithSwitch extends BaseConstraintLayout {
    private TextView mTvTitle;
    private TextView mTvRightText;
    private Switch mSwitch;
    private View mLine;
    private String title;
    private boolean showLine, showRightIcon;
    private String rightText;

    public SettingItemViewWithSwitch(Context context) {
        super(context);
    }

    public SettingItemViewWithSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemViewWithSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the same indexes as SettingItemView: 4 is the title, 0 the right text and 1 the
        // line, which is hidden by default. The switch takes no attribute, so its starting state
        // comes from the layout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        title = typedArray.getString(4);
        rightText = typedArray.getString(0);
        showLine = typedArray.getBoolean(1, false);
        showRightIcon = typedArray.getBoolean(3, true);
        typedArray.recycle();
        updateView();

    }

    @Override
    protected void initView(View view) {
        // Unlike SettingItemView, this row gets no ripple background.
        if (view != null) {
            mTvTitle = view.findViewById(com.smy.credit.R.id.tv_title);
            mLine = view.findViewById(com.smy.credit.R.id.line);
            mTvRightText = view.findViewById(R.id.tv_right_text);
            mSwitch = view.findViewById(R.id.item_switch);
        }
    }

    /**
     * A hidden line is set INVISIBLE, so it keeps its space; null or empty text leaves the
     * layout's text unchanged.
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
    }

    /**
     * Null or empty text is ignored, as in updateView.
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

    /**
     * setChecked on a Switch notifies any listener already attached when the state actually
     * changes, so calling setChecked after registering the listener fires the callback.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(listener);
        }
    }

    public void setChecked(boolean isChecked) {
        if (mSwitch != null) {
            mSwitch.setChecked(isChecked);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_item_switch_layout;
    }
}
