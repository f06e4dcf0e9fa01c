/*
 * Shared loader for card images. The shorter loadImage overloads pass on defaults (radius 0,
 * normal priority, no placeholder) to the full one. The full one builds Glide RequestOptions: a
 * size cap from the column count, then corner rounding, then the load. downloadImage only
 * prefetches into Glide's cache.
 */
package com.meizu.flyme.wallet.card.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.util.DisplayUtils;

/**
 * Loads card images. column is how many images share the screen width (the image is decoded no
 * wider than its share), radius is the corner radius in dp.
 */
public class ImageLoader {

    public static void loadImage(Context context, CardImageBean image, ImageView imageView, int column) {
        loadImage(context, image, imageView, column, 0);
    }

    public static void loadImage(Context context, CardImageBean image, ImageView imageView, int column, int radius) {
        loadImage(context, image, imageView, column, radius, Priority.NORMAL);
    }

    public static void loadImage(Context context, CardImageBean image, ImageView imageView, int column, int radius,
                                 Priority priority) {
        loadImage(context, image, imageView, column, radius, priority, 0);
    }

    /**
     * @param defaultRes shown while loading and when there is no image or it fails; 0 for none
     */
    public static void loadImage(Context context, CardImageBean image, ImageView imageView, int column, int radius,
                                 Priority priority, int defaultRes) {
        // A finishing or destroyed activity gets no load at all.
        if (context == null || imageView == null || isDestroyed(context)) {
            return;
        }
        RequestOptions options = new RequestOptions().priority(priority);
        if (defaultRes != 0) {
            options = options.placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
        }
        String url = image == null ? null : image.getUrl();
        // Both sizes must be known, so the height can be scaled by the width ratio.
        if (image != null && column > 0 && image.getWidth() > 0 && image.getHeight() > 0) {
            int maxWidth = ScreenUtils.getScreenWidth() / column;
            if (image.getWidth() > maxWidth) {
                // For example, a 1080 px screen with 2 columns gives maxWidth 540, so a 1000x600
                // image is decoded at 540x324. The integer division truncates the height. An image
                // narrower than its share keeps its own size.
                options = options.override(maxWidth, maxWidth * image.getHeight() / image.getWidth());
            }
        }
        if (radius > 0) {
            // CenterCrop runs first so the corners are rounded on the cropped frame. The radius is
            // converted from dp to px here.
            options = options.transforms(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(context, radius)));
        }
        // An empty url is passed as null, so Glide shows the fallback (defaultRes when set)
        // instead of trying to load it.
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(imageView);
    }

    /** fetches the image into the cache so it shows at once later */
    public static void downloadImage(Context context, CardImageBean image) {
        if (context == null || image == null || TextUtils.isEmpty(image.getUrl())) {
            return;
        }
        // The downloaded file is not kept here; the point is only to warm the cache.
        Glide.with(context).downloadOnly().load(image.getUrl()).submit();
    }

    private static boolean isDestroyed(Context context) {
        // Only an Activity can be checked; any other context counts as alive.
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
