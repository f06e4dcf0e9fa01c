/*
 * Loads images into ImageViews through Glide and, as a Glide module, sets up Glide's disk cache.
 * The public entry points (loadNormal, displayPicR, displayHead, loadImage) resolve the radius and
 * wrap the caller's ImageLoadingListener in a Glide RequestListener. They then pass into one of
 * two requestDisplay overloads. Those choose a RequestManager from the Activity, Fragment or
 * Context they receive, add shape transforms through wrapTransform, and add placeholder, error and
 * fallback drawables through getRequestOptions. Trailing int arguments carry drawable resource ids
 * by position. Helpers for clearing caches, fetching a bare Bitmap and drawing a rounded-corner
 * Bitmap on a Canvas sit beside the loading path.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;

import java.io.File;

/**
 * As an AppGlideModule, the class takes part in Glide's GlideBuilder setup through applyOptions;
 * its static methods do not depend on that setup having run.
 */
public class ImageLoader extends AppGlideModule {
    private static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * Read once, when the class is initialised, from InitApp.AppContext resources; if AppContext
     * is still null at that moment, the initializer throws and the class cannot be used.
     */
    private static final int PIC_RADIUS = InitApp.AppContext.getResources().getDimensionPixelSize(com.obrinex.fraud.R.dimen.pic_radius);

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cache lives in its own folder under the app cache directory, so clearing it never
        // touches other cached files.
        File cacheDir = new File(context.getCacheDir(), "cache_image");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The size limit is 100 * 1024 * 1024 = 104,857,600 bytes; entries past that are evicted
        // least recently used first.
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir.getAbsolutePath(), 100 * 1024 * 1024));
    }

    /**
     * asGif decodes the source as an animated GIF, so a resource that is not a GIF fails to load
     * instead of showing a still frame.
     */
    public static void loadGif(Context context, Integer gifSrc, ImageView imageView) {
        Glide.with(context).asGif().load(gifSrc).into(imageView);
    }

    public static void loadGif(Context context, String urlPath, ImageView imageView) {
        Glide.with(context).asGif().load(urlPath).into(imageView);
    }

    /**
     * Passes three zeros, so getRequestOptions receives resource id 0 for the error, fallback and
     * placeholder slots.
     */
    public static void loadNormal(Context context, String imgUrl, ImageView target) {
        loadNormal(context, imgUrl, target, 0, 0, 0);
    }

    /**
     * Radius 0 with isCircular false means wrapTransform returns the builder unchanged; no
     * listener is passed, so failures are not reported to the caller.
     */
    public static void loadNormal(Context context, Drawable drawable, ImageView target) {
        displayPicR(context, drawable, target, false, 0, null);
    }

    /**
     * The context may be an Activity, a support Fragment or any Context; requestDisplay returns
     * without loading for any other type.
     */
    public static <T> void loadNormal(T context, String imgUrl, ImageView target, int... resources) {
        displayPicR(context, imgUrl, target, false, 0, null, resources);
    }

    /**
     * A radius of -1 is a sentinel for the shared PIC_RADIUS, and any value of 0 or less leaves
     * corners square. degreeList is read by position in getRequestOptions.
     */
    public static <T> void displayPicR(final T context, final String uri, final ImageView iv, final boolean isCircular, int radius, final ImageLoadingListener listener, int... degreeList) {
        if (radius == -1) {
            radius = PIC_RADIUS;
        }
        requestDisplay(context, uri, iv, isCircular, false, radius, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed(uri, iv, e == null ? "null异常" : e.toString());
                }
                // Returning false lets Glide pass the failure to the target, so the view shows
                // the error drawable from the options.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(uri, iv);
                }
                return false;
            }
        }, null, degreeList);
    }

    /**
     * This is the only entry point that exposes skipMemoryAccept; when it is true,
     * getRequestOptions turns off both caches and keys the request by the current time, so each
     * call fetches again.
     */
    public static <T> void displayHead(final T context, final String uri, final ImageView iv, final boolean isCircular, final boolean skipMemoryAccept, int radius, final ImageLoadingListener listener, int... degreeList) {
        if (radius == -1) {
            radius = PIC_RADIUS;
        }
        requestDisplay(context, uri, iv, isCircular, skipMemoryAccept, radius, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed(uri, iv, e == null ? "null异常" : e.toString());
                }
                // Returning true marks the failure as handled, so Glide does not call the target's
                // onLoadFailed and the error drawable set in the options is not shown.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(uri, iv);
                }
                return false;
            }
        }, null, degreeList);
    }

    /**
     * A Drawable has no URI to report, so the listener receives an empty string in both callbacks.
     */
    public static <T> void displayPicR(final T context, Drawable uri, final ImageView iv, final boolean isCircular, int radius, final ImageLoadingListener listener, int... degreeList) {
        if (radius == -1) {
            radius = PIC_RADIUS;
        }
        requestDisplay(context, uri, iv, isCircular, false, radius, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed("", iv, e == null ? "null异常" : e.toString());
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete("", iv);
                }
                return false;
            }
        }, null, degreeList);
    }

    /**
     * The given transformation is handed to wrapTransform, where it replaces either the circle
     * crop or the RoundedCorners step.
     */
    public static <T> void displayPicR(final T context, final String uri, final ImageView iv, final boolean isCircular, int radius, Transformation transformation, final ImageLoadingListener listener, int... degreeList) {
        if (radius == -1) {
            radius = PIC_RADIUS;
        }
        requestDisplay(context, uri, iv, isCircular, false, radius, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed(uri, iv, e == null ? "null异常" : e.toString());
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(uri, iv);
                }
                return false;
            }
        }, transformation, degreeList);
    }

    public static <T> void displayPicR(final T context, Drawable uri, final ImageView iv, final boolean isCircular, int radius, Transformation transformation, final ImageLoadingListener listener, int... degreeList) {
        if (radius == -1) {
            radius = PIC_RADIUS;
        }
        requestDisplay(context, uri, iv, isCircular, false, radius, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed("", iv, e == null ? "null异常" : e.toString());
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete("", iv);
                }
                return false;
            }
        }, transformation, degreeList);
    }

    public static void loadNormal(Context context, int drawableRid, ImageView target) {
        Glide.with(context).load(drawableRid).into(target);
    }

    /**
     * The "http" prefix check also matches "https". Those URLs get a Keep-Alive header; any other
     * string becomes a plain GlideUrl.
     */
    private static GlideUrl wrapUrl(String urlStr) {
        if(urlStr.startsWith("http")){
            return new GlideUrl(urlStr, new LazyHeaders.Builder()
                    .addHeader("Keep-Alive", "timeout=60")
                    .build());
        }else{
            return new GlideUrl(urlStr);
        }

    }

    private static <T> void requestDisplay(final T context, Drawable uri, final ImageView iv, final boolean isCircular, boolean skipMemoryCache, int radius,
                                           final RequestListener<Drawable> listener, Transformation transformation, int... degreeList) {
        // A finishing or destroyed Activity (or a Fragment with no Activity) falls back to the
        // application context, because Glide refuses to start a load for a destroyed Activity;
        // such loads then follow the app lifecycle instead of the page's.
        RequestManager manager;
        if (context instanceof Activity) {
            if (isDestroy((Activity) context)) {
                if (InitApp.AppContext == null) {
                    return;
                }
                manager = Glide.with(InitApp.AppContext);
            } else {
                manager = Glide.with((Activity) context);
                ((Activity) context).getApplicationContext();
            }
        } else if (context instanceof Fragment) {
            if (isDestroy(((Fragment) context).getActivity())) {
                if (InitApp.AppContext == null) {
                    return;
                }
                manager = Glide.with(InitApp.AppContext);
            } else {
                manager = Glide.with(((Fragment) context).getActivity());
                ((Fragment) context).getActivity().getApplicationContext();
            }
        } else if (context instanceof Context) {
            manager = Glide.with((Context) context);
        } else {
            return;
        }
        // The view is checked only after a manager is chosen, but before any request is built, so
        // a null view never reaches into().
        if (iv == null) {
            return;
        }
        RequestBuilder<Drawable> builder = manager.load(uri);
        builder = wrapTransform(builder, iv, isCircular, transformation, radius);
        // Shape transforms are applied first and the placeholder and cache options after them; the
        // listener is attached before into() so it sees the first result.
        builder.apply(getRequestOptions(skipMemoryCache, degreeList)).listener(listener).into(iv);

    }

    private static <T> void requestDisplay(final T context, String uri, final ImageView iv, final boolean isCircular, boolean skipMemoryCache, int radius,
                                           final RequestListener<Drawable> listener, Transformation transformation, int... degreeList) {
        RequestManager manager;
        if (context instanceof Activity) {
            if (isDestroy((Activity) context)) {
                if (InitApp.AppContext == null) {
                    return;
                }
                manager = Glide.with(InitApp.AppContext);
            } else {
                manager = Glide.with((Activity) context);
            }
        } else if (context instanceof Fragment) {
            if (isDestroy(((Fragment) context).getActivity())) {
                if (InitApp.AppContext == null) {
                    return;
                }
                manager = Glide.with(InitApp.AppContext);
            } else {
                manager = Glide.with(((Fragment) context).getActivity());
            }
        } else if (context instanceof Context) {
            if (context == null) {
                if (InitApp.AppContext == null) {
                    return;
                }
                manager = Glide.with(InitApp.AppContext);
            } else {
                manager = Glide.with((Context) context);
            }
        } else {
            return;
        }
        if (iv == null) {
            return;
        }
        RequestBuilder<Drawable> builder;
        if (!TextUtils.isEmpty(uri) && uri.startsWith("//")) {
            uri = "https:" + uri;
        }
        // Empty strings and non-http strings such as file paths or content URIs go to load(String)
        // unchanged; only http and https addresses are wrapped with headers.
        if (TextUtils.isEmpty(uri) || !uri.startsWith("http")) {
            builder = manager.load(uri);
        } else {
            builder = manager.load(wrapUrl(uri));
        }
        builder = wrapTransform(builder, iv, isCircular, transformation, radius);
        builder.apply(getRequestOptions(skipMemoryCache, degreeList)).listener(listener).into(iv);
    }

    /**
     * degreeList is read by position. Index 0 becomes the error drawable, 1 the fallback and 2 the
     * placeholder, later entries are ignored, and missing slots stay 0. For example, (a, b) gives
     * error a, fallback b and placeholder 0.
     */
    private static RequestOptions getRequestOptions(boolean skipCache, int... degreeList) {
        int halfRoundCorner = 0;
        int defaultImgURI = 0;
        int errorImgUri = 0;
        if (!ListUtils.isIntArrEmpty(degreeList)) {
            for (int j = 0; j < degreeList.length; j++) {
                switch (j) {
                    case 0:
                        defaultImgURI = degreeList[j];
                        break;
                    case 1:
                        errorImgUri = degreeList[j];
                        break;
                    case 2:
                        halfRoundCorner = degreeList[j];
                        break;
                }
            }
        }
        // Both branches decode at the source's own size rather than the view's size and skip the
        // crossfade.
        if (skipCache) {
            // Disk and memory caching are off, and a signature built from the current milliseconds
            // makes every request key distinct, so a changed image at the same address is always
            // fetched again.
            return new RequestOptions()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .error(defaultImgURI)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .dontAnimate()
                    .fallback(errorImgUri)
                    .placeholder(halfRoundCorner);
        } else {
            return new RequestOptions()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .error(defaultImgURI)
                    .dontAnimate()
                    .fallback(errorImgUri)
                    .placeholder(halfRoundCorner);
        }
    }

    private static <TranscodeType> RequestBuilder<TranscodeType> wrapTransform(RequestBuilder<TranscodeType> builder,
                                                                               ImageView iv, boolean isCircular, Transformation transformation, int radius) {
        // Circular output ignores the radius. A supplied transformation replaces the circle crop;
        // it is not added to it.
        if (isCircular) {
            if (transformation == null) {
                return builder.apply(RequestOptions.circleCropTransform());
            }
            return builder.apply(new RequestOptions().transforms(transformation));
        }
        // The base scale step follows the view: FIT_CENTER keeps FitCenter and every other scale
        // type gets CenterCrop, so the corners are rounded on the bitmap as it will be shown. For
        // example, radius 12 on a CENTER_INSIDE view gives CenterCrop then RoundedCorners(12).
        if (radius > 0) {
            BitmapTransformation baseTransform;
            if (iv.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                baseTransform = new FitCenter();
            } else {
                baseTransform = new CenterCrop();
            }
            if (transformation == null) {
                return builder.apply(new RequestOptions().transforms(baseTransform, new RoundedCorners(radius)));
            }
            return builder.apply(new RequestOptions().transforms(baseTransform, transformation));
        }
        // Not circular and radius 0 or less: no transform is added here, so Glide's defaults for
        // the view apply.
        return builder;
    }

    /**
     * Activity当前的生命周期
     */
    public static boolean isDestroy(Activity mContext) {
        // && binds tighter than ||. isDestroyed is only called on API 17 and later, where it
        // exists; on older versions only null and isFinishing count. A null Activity counts as
        // destroyed.
        return mContext == null || mContext.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && mContext.isDestroyed();
    }

    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Memory is cleared on the calling thread, while the disk is cleared later on a separate
     * thread, so the disk cache may still hold files when this returns.
     */
    public static void clearAllCache(Context context) {
        clearMemoryCache(context);
        clearFileCache(context);
    }

    /**
     * Only ImageViews are cleared. clear cancels any pending load for the view and releases the
     * resource it showed.
     */
    public static void clearViewCache(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            Glide.with(view).clear(view);
        }
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, hence the new thread. Nothing waits
     * for it or reports when it has finished.
     */
    public static void clearFileCache(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public static void loadImage(Context mContext, CardImageBean info, ImageView imageView) {
        loadImage(mContext, info, imageView, 0);
    }

    /**
     * The radius is given in dp and converted to pixels with DisplayUtils before use. A null
     * context, bean or view, or an empty URL, is logged and the call does nothing.
     */
    public static void loadImage(Context mContext, CardImageBean info, ImageView imageView, int radius) {
        if (mContext == null || info == null || TextUtils.isEmpty(info.getUrl()) || imageView == null) {
            Log.e(TAG, "loadImage params is null");
            return;
        }
        Log.e(TAG, "loadImage getWidth = " + imageView.getWidth());
        // With known dimensions, the width is capped at the screen width and the height scales by
        // the same ratio; for example, a 2160x1000 source on a 1080 px screen gives 1080x500.
        if (info.getHeight() > 0 && info.getWidth() > 0) {
            int width;
            int srcWidth = info.getWidth();
            // Without an Activity the source width is used as is.
            width = mContext instanceof Activity ? Math.min(WindowUtil.getInstance().getScreenWidth((Activity) mContext), srcWidth) : srcWidth;
            int srcHeight = info.getHeight();
            int height = srcHeight;
            if (width < srcWidth) {
                height = srcHeight * width / srcWidth;
            }
            // The three nulls resolve to the overload that takes a Transformation, with no
            // transformation, no listener and a null degreeList; the load is bound to the
            // application context, not the caller's.
            displayPicR(InitApp.AppContext, info.getUrl(), imageView, false, DisplayUtils.dp2px(InitApp.AppContext, radius), null, null, null);
        } else {
            // Without dimensions, the caller's context is used and the radius is not applied.
            ImageLoader.loadNormal(mContext, info.getUrl(), imageView);
        }
    }

    //获取圆角bitmap
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners can stay transparent.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(newBitmap);
        // Only this colour's opaque alpha matters: under SRC_IN the pixels that show come from the
        // source bitmap.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        //关键代码：抗锯齿
        paint.setAntiAlias(true);
        // Sets the new canvas fully transparent, so that only the rounded rectangle has coverage
        // for the mask.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        //关键代码：画圆角
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which gives the
        // rounded corners. The input bitmap is left as is, and the caller owns both bitmaps.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return newBitmap;
    }

    /**
     * 只获取bitmap对象
     */
    public static void justGetBitmap(Context context, String uri, final OnBitmapCallback onBitmapCallback) {
        // The load runs on the application-context RequestManager, so it is not cancelled when a
        // page stops or is destroyed. SimpleTarget's default constructor asks for the original
        // size, so the bitmap is full resolution.
        Glide.with(InitApp.getAppContext())
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (onBitmapCallback != null) {
                            onBitmapCallback.onResourceReady(resource, transition);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The base target is told of the failure before the callback runs;
                        // errorDrawable may be null when no error drawable was set.
                        super.onLoadFailed(errorDrawable);
                        if (onBitmapCallback != null) {
                           onBitmapCallback.onLoadFailed(errorDrawable);
                        }
                    }
                });
    }

    /**
     * Callbacks for the displayPicR and displayHead overloads. Those taking a Drawable pass an
     * empty string as imageUri.
     */
    public interface ImageLoadingListener {
        void onLoadingFailed(String imageUri, View view, String failReason);

        void onLoadingComplete(String imageUri, View view);

    }

    /**
     * Mirrors SimpleTarget's two callbacks so that callers of justGetBitmap need no Glide target
     * of their own.
     */
    public interface OnBitmapCallback {
        void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition);
        void onLoadFailed(Drawable errorDrawable);
    }
}
