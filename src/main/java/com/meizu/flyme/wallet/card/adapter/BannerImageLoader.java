/*
 * Loads banner pages with Glide. It creates a ResizableImageView for every page and fills it from
 * a CardBannerBean's image and column. A path of any other type leaves the view untouched.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardBannerBean;
import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.obrinex.fraud.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    /**
     * Calls setSize with the image value before the load starts at IMMEDIATE priority, with the
     * banner placeholder drawable.
     */
    public void displayImage(Context context, Object path, ResizableImageView imageView) {
        if (path instanceof CardBannerBean) {
            CardBannerBean data = (CardBannerBean) path;
            imageView.setSize(data.getImage());
            com.meizu.flyme.wallet.card.util.ImageLoader.loadImage(context, data.getImage(), imageView, data.getColumn(), 5, Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        }
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // createImageView always returns a ResizableImageView, so the sizing overload is the path
        // normally used; any other image view is loaded without sizing.
        if (imageView instanceof ResizableImageView) {
            displayImage(context, path, (ResizableImageView) imageView);
        } else if (path instanceof CardBannerBean) {
            CardBannerBean data = (CardBannerBean) path;
            com.meizu.flyme.wallet.card.util.ImageLoader.loadImage(context, data.getImage(), imageView, data.getColumn(), 5, Priority.IMMEDIATE, R.drawable.ic_defalut_image_banner);
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        ResizableImageView resizableImageView = new ResizableImageView(context);
        // The page fills the banner in both directions.
        resizableImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return resizableImageView;
    }
}
