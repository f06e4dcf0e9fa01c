/* Stand-in for com.meizu.net.pedometerprovider (not served by any registry): screen density conversion, only the member the app calls. */
package com.meizu.net.pedometerprovider.util;

import android.content.Context;

/**
 * Converts sizes between dp and pixels.
 */
public class DensityUtil {

    /** pixels of dpValue dp on this screen, rounded */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
