/*
 * Card for one app entry that shows its name and icon and hands taps to CardClickUtils. setData
 * stores the bean and binds it. onViewRecycled drops the bean and icon so a recycled card holds no
 * drawable.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardBlackAppBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.obrinex.fraud.R;

/**
 * 应用信息
 */
public class AppInfoCard extends BaseLinearLayout{
    private CardBlackAppBean mCardBean;

    private TextView mTvAppName;
    private TextView mTvAppInfo;
    private ImageView mIvIcon;
    private TextView mTvOperation;

    public AppInfoCard(Context context) {
        this(context, null);
    }

    public AppInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view == null) {
            return;
        }
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvAppName = view.findViewById(R.id.tv_app_name);
        mTvAppInfo = view.findViewById(R.id.tv_app_info);
        mIvIcon = view.findViewById(R.id.iv_app_icon);
        mTvOperation = view.findViewById(R.id.tv_operation);
    }

    public void setData(CardBlackAppBean cardBean) {
        // Stored before binding because bindView reads the icon from this field.
        mCardBean = cardBean;
        bindView(cardBean);
    }

    private void bindView(final CardBlackAppBean cardBean) {
        if (cardBean == null) {
            return;
        }
        mTvAppName.setText(cardBean.getAppName());
        // Without an icon the previous drawable stays, unless onViewRecycled has cleared it.
        if (mCardBean.getIcon() != null) {
            mIvIcon.setImageDrawable(mCardBean.getIcon());
        }

        //设置监听
        setOnClickListener(v -> {
            if (cardBean != null) {
                CardClickUtils.click(getContext(), cardBean, true, true, true);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onViewRecycled() {
        // Releases the bean and icon drawable when the list recycles this view.
        mCardBean = null;
        if (mIvIcon != null){
            mIvIcon.setImageDrawable(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_security_app_scan_result;
    }
}
