/* Stand-in for com.baidu.mobads (not served by any registry): splash events with load and landing-page close. */
package com.baidu.mobads;

public interface SplashLpCloseListener extends SplashAdListener {
    void onADLoaded();

    void onLpClosed();
}
