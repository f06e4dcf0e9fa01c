/*
 * Draws a fixed end-of-list marker from card_end_line_layout, centred horizontally with 12 dp of
 * padding above and 27 dp below. It binds no data.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class EndLineCard extends BaseLinearLayout {
    public EndLineCard(Context context) {
        super(context);
    }

    public EndLineCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndLineCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_end_line_layout;
    }

    @Override
    protected void initView(View mView) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, (int) DisplayUtils.dp2px(12f), 0, (int) DisplayUtils.dp2px(27f));
    }

    /**
     * Takes a bean only so callers can treat it like the other cards. Nothing is bound, so the
     * view looks the same for any input, null included.
     */
    public void setData(CardBaseBean baseBean) {

    }
}
