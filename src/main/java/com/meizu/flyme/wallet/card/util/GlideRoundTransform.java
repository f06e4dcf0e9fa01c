/*
 * Glide transformation that centre-crops a bitmap to the requested size, then rounds its corners.
 * The radius is turned from dp into px once, in the constructor. equals, hashCode and
 * updateDiskCacheKey all use the class id and that px radius, so two instances with the same
 * radius share cached results and other radii get their own.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops a bitmap to the target size and rounds its corners by
 * a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.meizu.flyme.wallet.card.util.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /** corner radius in px */
    private final int mRadius;

    public GlideRoundTransform(int radiusDp) {
        // Uses the system display density, for example 8 dp at density 3 gives 24 px.
        mRadius = Math.round(Resources.getSystem().getDisplayMetrics().density * radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, mRadius);
        // the crop in between is no longer needed
        if (cropped != toTransform && cropped != rounded) {
            // The crop is returned to the pool only when it is neither the input bitmap nor the
            // returned one.
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 bytes, so each radius gets a different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadius).array());
    }
}
