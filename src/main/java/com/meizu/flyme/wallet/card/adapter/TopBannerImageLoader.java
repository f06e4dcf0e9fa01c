/*
 * Banner loader for the youth banner library that picks one variant from a top banner's list: the
 * first whose status array contains the current user status, or else the first entry. It copies
 * that variant's click target and switch flag onto the parent bean and loads its image into a
 * ResizableImageView. The last bean, view and status are remembered so updateIfNeed can repeat the
 * pick when the user status changes, and destroy drops them.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardMultiBannerBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBean;
import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.obrinex.fraud.R;
import com.youth.banner.loader.ImageLoader;

public class TopBannerImageLoader extends ImageLoader {
    private final String TAG = TopBannerImageLoader.class.getSimpleName();
    private CardTopBannerBean mCardTopBannerBean;
    private ResizableImageView mResizableImageView;
    /**
     * User status from SamoyedManager at the last pick, compared by updateIfNeed.
     */
    private int mStatus;

    /**
     * Variants are scanned in list order, and a variant matches when any element of its status
     * array equals the current status. The first match is applied and the method returns, so later
     * matching variants are never used.
     */
    public void displayImage(Object object, ResizableImageView resizableImageView) {
        if (object instanceof CardTopBannerBean && resizableImageView != null) {
            CardTopBannerBean cardTopBannerBean = (CardTopBannerBean) object;
            if (cardTopBannerBean != null && cardTopBannerBean.getBannerList() != null) {
                mCardTopBannerBean = cardTopBannerBean;
                mResizableImageView = resizableImageView;
                mStatus = SamoyedManager.getUserStatus();
                for (CardMultiBannerBean cardMultiBannerBean : cardTopBannerBean.getBannerList()) {
                    if (cardMultiBannerBean != null && cardMultiBannerBean.getStatus() != null) {
                        int[] status = cardMultiBannerBean.getStatus();
                        for (int i = 0; i < status.length; i++) {
                            if (status[i] == mStatus) {
                                cardTopBannerBean.setClickUrl(cardMultiBannerBean.getClickUrl());
                                cardTopBannerBean.setClickType(cardMultiBannerBean.getClickType());
                                cardTopBannerBean.setCardId(cardMultiBannerBean.getCardId());
                                Log.d(TAG, "status = " + mStatus + ", LandingParam = " + cardMultiBannerBean.getLandingParam());
                                // Only a landing param of exactly "1" turns the random switcher
                                // on; null or any other value turns it off.
                                cardTopBannerBean.setShowRandomSwitcher("1".equals(cardMultiBannerBean.getLandingParam()));
                                // The view is sized from the chosen image before loading, so it
                                // takes its height ahead of the bitmap.
                                resizableImageView.setSize(cardMultiBannerBean.getImage());
                                com.meizu.flyme.wallet.card.util.ImageLoader.loadImage(InitApp.getAppContext(), cardMultiBannerBean.getImage(), resizableImageView,
                                        cardTopBannerBean.getColumn(), 5, Priority.IMMEDIATE,
                                        R.drawable.ic_defalut_image_banner);
                                return;
                            }
                        }
                    }
                }

                // Fallback when no variant matches: the first entry is applied the same way. An
                // empty list leaves the bean unchanged and loads nothing.
                if (cardTopBannerBean.getBannerList() != null && cardTopBannerBean.getBannerList().size() > 0) {
                    CardMultiBannerBean cardMultiBannerBean = cardTopBannerBean.getBannerList().get(0);
                    cardTopBannerBean.setClickUrl(cardMultiBannerBean.getClickUrl());
                    cardTopBannerBean.setClickType(cardMultiBannerBean.getClickType());
                    cardTopBannerBean.setCardId(cardMultiBannerBean.getCardId());
                    Log.d(TAG, "status = " + mStatus + ", LandingParam = " + cardMultiBannerBean.getLandingParam());
                    cardTopBannerBean.setShowRandomSwitcher("1".equals(cardMultiBannerBean.getLandingParam()));
                    resizableImageView.setSize(cardMultiBannerBean.getImage());
                    com.meizu.flyme.wallet.card.util.ImageLoader.loadImage(InitApp.getAppContext(), cardMultiBannerBean.getImage(), resizableImageView,
                            cardTopBannerBean.getColumn(), 5, Priority.IMMEDIATE,
                            R.drawable.ic_defalut_image_banner);
                }
            }
        }

    }

    /**
     * Does nothing until displayImage has stored a bean and a view, or after destroy. The loader
     * runs again only when the user status has changed since the last pick.
     */
    public void updateIfNeed() {
        if (mCardTopBannerBean == null || mResizableImageView == null) {
            return;
        }
        int status = SamoyedManager.getUserStatus();
        Log.d(TAG, "status = " + status + ", mStatus = " + mStatus);
        if (mStatus != status) {
            displayImage(mCardTopBannerBean, mResizableImageView);
        }
    }

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        // Image views of other types are ignored. createImageView always supplies a
        // ResizableImageView, so views made by this loader take this path.
        if (imageView instanceof ResizableImageView) {
            displayImage(o, (ResizableImageView)imageView);
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        ResizableImageView resizableImageView = new ResizableImageView(context);
        // Fills the banner page, so the later setSize decides the drawn proportions.
        resizableImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return resizableImageView;
    }

    public void destroy() {
        // Releases the stored bean and view, so updateIfNeed becomes a no-op until the next
        // displayImage.
        mCardTopBannerBean = null;
        mResizableImageView = null;
    }

}
