package com.meizu.flyme.wallet.card.util;

import android.content.Context;

import com.meizu.flyme.wallet.logger.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JSON files bundled in the app's assets (default configurations used before or
 * without a server reply).
 */
public class AssentUtils {
    private static final String TAG = "AssentUtils";

    /**
     * The whole text (UTF-8) of the asset with this name, or null when it cannot be read.
     */
    public static String getJsonFromAssent(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "getJsonFromAssent " + fileName + " failed: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
