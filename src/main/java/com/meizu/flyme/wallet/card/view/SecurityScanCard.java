/*
 * Shows one item of a security scan as a 50dp row: the bean's name as the title, plus a status
 * area built from a point, a progress bar, a state label and a description. setData stores the
 * bean and calls bindView, which picks the status layout from getCurState(). bindView uses the
 * views found in initView without null checks, so initView has to have run first. onViewRecycled
 * only drops the stored bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class SecurityScanCard extends BaseLinearLayout {

    private TextView mTvTitle;
    private TextView mTvScanState;
    private TextView mTvScanDesc;
    private TextView mTvPoint;
    private CardSecurityScanBean mCardBean;
    private ProgressBar mProgressBar;
    /**
     * Text colors of the description as the layout defined them. They are read once in initView,
     * before any bind can change them, so later binds can undo the state 4 color.
     */
    private ColorStateList mDescDefaultColors;

    public SecurityScanCard(Context context) {
        this(context, null);
    }

    public SecurityScanCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_security_scan;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // The root gets a fixed height of 50dp at full width, replacing any layout params it
            // had.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(50));
            view.setLayoutParams(layoutParams);
            mTvPoint = view.findViewById(R.id.tv_point);
            mTvTitle = view.findViewById(com.smy.credit.R.id.tv_title);
            mTvScanState = view.findViewById(R.id.tv_scan_state);
            mTvScanDesc = view.findViewById(R.id.tv_scan_tip);
            mDescDefaultColors = mTvScanDesc.getTextColors();
            // Unlike the other views, the progress bar is looked up from this layout itself rather
            // than from view.
            mProgressBar = findViewById(com.sui.moneysdk.R.id.progress_bar);
        }
    }

    public void setData(CardSecurityScanBean cardBean) {
        mCardBean = cardBean;
        bindView(cardBean);
    }

    /**
     * A null bean changes nothing. A state outside 0 to 4 also changes nothing, so the views keep
     * what the previous bind left. The text color is green in state 4, and states 0 and 1 restore
     * the layout's color.
     */
    private void bindView(CardSecurityScanBean cardBean) {
        if (cardBean != null) {
            mTvTitle.setText(cardBean.getName());
            if (cardBean.getCurState() == 0) {
                // 等待中
                mTvPoint.setBackgroundResource(R.drawable.card_scan_check_ready_shape);
                mProgressBar.setVisibility(View.INVISIBLE);
                mTvPoint.setVisibility(View.VISIBLE);
                mTvScanState.setVisibility(View.INVISIBLE);
                mTvScanState.setSelected(false);
                mTvScanDesc.setVisibility(View.VISIBLE);
                mTvPoint.setSelected(false);
                mTvScanDesc.setTextColor(mDescDefaultColors);
                mTvScanDesc.setText("等待中");
            } else if (cardBean.getCurState() == 1) {
                // 检查中
                mProgressBar.setVisibility(View.VISIBLE);
                // State 1 changes only visibility, text and color. The point's background and the
                // selected flags keep whatever the previous state set; they are not seen here
                // because the point and state label are hidden.
                mTvPoint.setVisibility(View.INVISIBLE);
                mTvScanState.setVisibility(View.INVISIBLE);
                mTvScanDesc.setVisibility(View.VISIBLE);
                mTvScanDesc.setTextColor(mDescDefaultColors);
                mTvScanDesc.setText("检查中");
            } else if (cardBean.getCurState() == 2) {
                // 检查完成
                mTvPoint.setBackgroundResource(R.drawable.card_scan_check_success_shape);
                // States 2 and 3 hide the description and show the state label. The label's text
                // is never set here, so it is whatever the layout or an earlier bind put there.
                mTvScanState.setSelected(true);
                mTvScanState.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mTvPoint.setVisibility(View.VISIBLE);
                mTvScanDesc.setVisibility(View.INVISIBLE);
            } else if (cardBean.getCurState() == 3) {
                // 检查出错
                mTvScanState.setSelected(false);
                mTvScanState.setVisibility(View.VISIBLE);
                mTvPoint.setBackgroundResource(R.drawable.card_scan_check_error_shape);
                mProgressBar.setVisibility(View.INVISIBLE);
                mTvPoint.setVisibility(View.VISIBLE);
                mTvScanDesc.setVisibility(View.INVISIBLE);
            } else if (cardBean.getCurState() == 4){
                // 已处理
                mTvPoint.setBackgroundResource(R.drawable.card_scan_check_ready_shape);
                // States 2 and 3 do not reset this color because they hide the description, so it
                // stays until a bind with state 0 or 1.
                mTvScanDesc.setTextColor(getResources().getColor(R.color.color_00D168));
                mProgressBar.setVisibility(View.INVISIBLE);
                mTvPoint.setVisibility(View.VISIBLE);
                mTvScanState.setVisibility(View.INVISIBLE);
                mTvScanState.setSelected(false);
                mTvScanDesc.setVisibility(View.VISIBLE);
                mTvPoint.setSelected(false);
                mTvScanDesc.setText("已处理");
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onViewRecycled() {
        // Only the bean reference is cleared. The views keep showing the last bound state until
        // the next setData.
        mCardBean = null;
    }
}
