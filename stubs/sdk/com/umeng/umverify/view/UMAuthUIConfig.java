/* Stand-in for com.umeng.umverify (not served by any registry): look of the one-key login page (texts, colours, sizes, offsets, drawable names), built by its Builder. */
package com.umeng.umverify.view;

public class UMAuthUIConfig {
    private String privacyOneName;
    private String privacyOneUrl;
    private String privacyTwoName;
    private String privacyTwoUrl;
    private int privacyBaseColor;
    private int privacyLinkColor;
    private boolean privacyState;
    private boolean checkboxHidden;
    private boolean lightColor;
    private int navColor;
    private String navText;
    private int navTextSize;
    private int navTextColor;
    private String navReturnImgPath;
    private String switchAccText;
    private int switchAccTextColor;
    private int switchAccTextSize;
    private boolean logoHidden;
    private String logoImgPath;
    private int logoOffsetY;
    private int logoHeight;
    private int logoWidth;
    private String logBtnBackgroundPath;
    private int logBtnOffsetY;
    private int numberColor;
    private int numFieldOffsetY;
    private int numberSize;
    private int sloganTextColor;
    private int sloganTextSize;
    private String vendorPrivacyPrefix;
    private String vendorPrivacySuffix;
    private int screenOrientation;

    public static class Builder {
        private final UMAuthUIConfig mConfig = new UMAuthUIConfig();

        public Builder setAppPrivacyOne(String name, String url) {
            mConfig.privacyOneName = name;
            mConfig.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            mConfig.privacyTwoName = name;
            mConfig.privacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            mConfig.privacyBaseColor = baseColor;
            mConfig.privacyLinkColor = linkColor;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            mConfig.privacyState = privacyState;
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            mConfig.checkboxHidden = checkboxHidden;
            return this;
        }

        public Builder setLightColor(boolean lightColor) {
            mConfig.lightColor = lightColor;
            return this;
        }

        public Builder setNavColor(int navColor) {
            mConfig.navColor = navColor;
            return this;
        }

        public Builder setNavText(String navText) {
            mConfig.navText = navText;
            return this;
        }

        public Builder setNavTextSize(int navTextSize) {
            mConfig.navTextSize = navTextSize;
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            mConfig.navTextColor = navTextColor;
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            mConfig.navReturnImgPath = navReturnImgPath;
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            mConfig.switchAccText = switchAccText;
            return this;
        }

        public Builder setSwitchAccTextColor(int switchAccTextColor) {
            mConfig.switchAccTextColor = switchAccTextColor;
            return this;
        }

        public Builder setSwitchAccTextSize(int switchAccTextSize) {
            mConfig.switchAccTextSize = switchAccTextSize;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            mConfig.logoHidden = logoHidden;
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            mConfig.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            mConfig.logoOffsetY = logoOffsetY;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            mConfig.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            mConfig.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            mConfig.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            mConfig.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            mConfig.numberColor = numberColor;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            mConfig.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setNumberSize(int numberSize) {
            mConfig.numberSize = numberSize;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            mConfig.sloganTextColor = sloganTextColor;
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            mConfig.sloganTextSize = sloganTextSize;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            mConfig.vendorPrivacyPrefix = vendorPrivacyPrefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            mConfig.vendorPrivacySuffix = vendorPrivacySuffix;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            mConfig.screenOrientation = screenOrientation;
            return this;
        }

        public UMAuthUIConfig create() {
            return mConfig;
        }
    }
}
