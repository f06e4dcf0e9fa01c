/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): a feed ad. */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
