/* Stand-in for com.qq.e.ads.cfg (not served by any registry): video settings of native ads. */
package com.qq.e.ads.cfg;

public class VideoOption {
    /**
     * Only holds the builder in this stub, with no getters, so nothing reads these settings back
     * as it does from the SDK's option.
     */
    private final Builder mBuilder;

    private VideoOption(Builder builder) {
        mBuilder = builder;
    }

    public static class Builder {
        private int mAutoPlayPolicy;
        private boolean mAutoPlayMuted;
        private boolean mNeedCoverImage;
        private boolean mNeedProgressBar;
        private boolean mEnableDetailPage;
        private boolean mEnableUserControl;

        public Builder setAutoPlayPolicy(int policy) {
            mAutoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            mAutoPlayMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            mNeedCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            mNeedProgressBar = need;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            mEnableDetailPage = enable;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            mEnableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
