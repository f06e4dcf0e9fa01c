/* Stand-in for com.umeng.umverify (not served by any registry): a view the app adds to the login page, with where it goes and its click callback. */
package com.umeng.umverify.view;

import com.umeng.umverify.listener.UMCustomInterface;

public class UMAuthRegisterViewConfig {
    private int mRootViewId;
    private UMCustomInterface mCustomInterface;

    public static class Builder {
        private final UMAuthRegisterViewConfig mConfig = new UMAuthRegisterViewConfig();

        /** the page area the view goes in (0: the body) */
        public Builder setRootViewId(int rootViewId) {
            mConfig.mRootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(UMCustomInterface customInterface) {
            mConfig.mCustomInterface = customInterface;
            return this;
        }

        public UMAuthRegisterViewConfig build() {
            return mConfig;
        }
    }
}
