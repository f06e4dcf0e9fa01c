package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.meizu.flyme.wallet.logger.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap files of the app.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * The drawable resource drawn into a bitmap (its own size, 96px when it has none).
     */
    public static Bitmap getIconBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to fileName in the app's files dir; its absolute path, or null when it
     * could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveBitmap " + fileName, e);
            return null;
        }
    }
}
