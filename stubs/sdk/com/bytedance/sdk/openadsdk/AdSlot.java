/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): what an ad request asks for. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;
    private boolean mSupportDeepLink;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private int mAdCount = 1;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private String mRewardName;
    private int mRewardAmount;
    private String mUserID;
    private int mOrientation;

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSlot.mSupportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        /** dp; height 0: any */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressViewAcceptedWidth = width;
            mSlot.mExpressViewAcceptedHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mSlot.mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            mSlot.mUserID = userID;
            return this;
        }

        /** 1 vertical, 2 horizontal */
        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        /**
         * build returns the one slot this builder fills, so setters called after build still
         * change that slot; the SDK's build instead copies the builder's values into a new AdSlot.
         */
        public AdSlot build() {
            return mSlot;
        }
    }
}
