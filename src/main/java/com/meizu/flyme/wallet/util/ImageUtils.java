package com.meizu.flyme.wallet.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap encoding and shrinking.
 */
public class ImageUtils {
    /** longest side of a picture read by getImage */
    private static final int MAX_SIDE = 1280;

    /**
     * PNG bytes of the bitmap; the bitmap is recycled afterwards when needRecycle.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Reads the picture at path scaled down to at most MAX_SIDE pixels a side, then JPEG-encodes
     * it from the given quality down in steps of 10 until it fits in maxSize bytes (or quality 10
     * is reached). The bitmap decoded from those bytes, or null when the file can't be read.
     */
    public static Bitmap getImage(String path, int maxSize, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int q = Math.max(10, Math.min(100, quality));
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, output);
        while (output.size() > maxSize && q > 10) {
            q -= 10;
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, output);
        }
        bitmap.recycle();
        byte[] bytes = output.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap as a JPEG named fileName into dir (made when missing); the file's path.
     */
    public static String saveImage(Bitmap bitmap, String dir, String fileName) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        }
        return file.getAbsolutePath();
    }
}
