/* Stand-in for com.baidu.mobad.feeds (not served by any registry): why a feed request failed. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR, UNKNOWN
}
