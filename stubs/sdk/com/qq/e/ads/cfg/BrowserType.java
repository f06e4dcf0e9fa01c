/* Stand-in for com.qq.e.ads.cfg (not served by any registry): where landing pages open. */
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}
