/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): a full-screen video feed ad. */
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
