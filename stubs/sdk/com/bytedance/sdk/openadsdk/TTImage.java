/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): an image of a feed ad. */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String mImageUrl;

    public TTImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
