/*
 * Card wrapper that inflates the card_top_banner layout and connects the banner found there with
 * the random switcher and its container from the same layout. It forwards data binding and
 * recycling to that banner. If the layout has no banner, setData and onViewRecycled do nothing.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.widget.RandomSwitcher;
import com.meizu.flyme.wallet.card.widget.base.BaseFrameLayout;
import com.obrinex.fraud.R;

public class TopBannerCard extends BaseFrameLayout {
    private final String TAG = TopBannerCard.class.getSimpleName();

    private TopBanner mTopBanner;

    public TopBannerCard(Context context) {
        this(context, null);
    }

    public TopBannerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_top_banner;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            View _randomSwitcherLayout = view.findViewById(R.id.random_switcher_layout);
            RandomSwitcher _randomSwitcher = view.findViewById(R.id.random_switcher);
            mTopBanner = (TopBanner) view.findViewById(R.id.top_banner);
            // The banner only shows, hides, starts and stops these views; it never looks them up
            // itself.
            if (mTopBanner != null) {
                mTopBanner.setmRandomSwitcher(_randomSwitcher);
                mTopBanner.setmRandomSwitcherLayout(_randomSwitcherLayout);
            }
        }
    }

    public void setData(CardTopBannerBeanList cardTopBannerBeanList) {
        if (mTopBanner != null) {
            mTopBanner.setData(cardTopBannerBeanList);
        }
    }

    public void onViewRecycled() {
        if (mTopBanner != null) {
            mTopBanner.onViewRecycled();
        }
    }

}
