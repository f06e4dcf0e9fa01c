/*
 * Shows one image banner, picked from several by the current security banner status, and picks
 * again when that status changes. setData stores the list and calls bindView. bindView reads the
 * status from SecurityInfoManager and remembers it in mStatus. It then loads the chosen bean's
 * image into the main view and makes a click open that bean through CardClickUtils.
 * onWindowFocusChanged compares a fresh status with mStatus and rebinds when they differ.
 * onViewRecycled drops the beans and the image, so later focus changes do nothing.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerListBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.logger.Log;
import com.obrinex.fraud.R;

import java.util.List;

public class MultiStatusCard extends BaseLinearLayout {

    private CardMultiStatusBannerBean mCardBean;
    private CardMultiStatusBannerListBean mMultiStatusBannerBean;
    private ResizableImageView mMainImageView;
    /**
     * Status seen at the last bind that got past the empty-list checks; it stays 0 until then.
     */
    private int mStatus = 0;

    public MultiStatusCard(Context context) {
        super(context);
    }

    public MultiStatusCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_multi_status;
    }

    @Override
    protected void initView(View view) {
        mMainImageView = (ResizableImageView) view.findViewById(R.id.iv_main_image);
    }

    public void setData(CardMultiStatusBannerListBean multiStatusBannerListBean) {
        this.mMultiStatusBannerBean = multiStatusBannerListBean;
        bindView(mMultiStatusBannerBean);
    }

    private void bindView(CardMultiStatusBannerListBean multiStatusBannerBean) {
        // A missing list, or a view that initView has not found yet, ends binding without touching
        // mStatus or the current image.
        if (multiStatusBannerBean == null || mMainImageView == null) {
            return;
        }

        List<CardMultiStatusBannerBean> beanList = multiStatusBannerBean.getBeanList();
        if (beanList == null || beanList.size() <= 0) {
            return;
        }

        // The last bean whose statuses contain the current security status wins
        CardMultiStatusBannerBean tempBean = null;
        mStatus = SecurityInfoManager.getManager().getSecurityBannerStatus();
        for (CardMultiStatusBannerBean cardBean : beanList) {
            int[] statuses = cardBean.getCardStatus();
            if (statuses == null) continue;
            for (int status : statuses) {
                if (status == mStatus) {
                    tempBean = cardBean;
                    break;
                }
            }
        }

        // When no bean lists the current status, the first bean is shown; for example, status 3
        // against beans with {1} and {2} shows the bean with {1}.
        if (tempBean == null) {
            tempBean = beanList.get(0);
        }

        if (tempBean != null) {
            mCardBean = tempBean;
            ImageLoader.loadImage(getContext(), tempBean.getImage(),
                    mMainImageView,
                    1, 5,
                    Priority.IMMEDIATE, 0);
            // The listener captures this bean, so each rebind replaces the click target along with
            // the image.
            final CardMultiStatusBannerBean clickBean = tempBean;
            setOnClickListener(v -> CardClickUtils.click(getContext(), clickBean));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure for the bound bean is sent on attach, unless ReportCardUtils.isReport returns
        // true for it.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    public void onViewRecycled() {
        mCardBean = null;
        mMultiStatusBannerBean = null;
        if (mMainImageView != null) {
            mMainImageView.setImageBitmap(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus is where a status change made elsewhere is picked up; with no stored
        // list, as after onViewRecycled, nothing is checked.
        if (hasWindowFocus && mMultiStatusBannerBean != null) {
            int tempStatus = SecurityInfoManager.getManager().getSecurityBannerStatus();
            Log.e(TAG, "status = " + tempStatus + ", mStatus = " + mStatus);
            if (mStatus != tempStatus) {
                bindView(mMultiStatusBannerBean);
            }
        }
    }
}
