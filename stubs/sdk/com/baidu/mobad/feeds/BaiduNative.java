/* Stand-in for com.baidu.mobad.feeds (not served by any registry): a feed loader that answers one placeholder ad. */
package com.baidu.mobad.feeds;

import android.content.Context;

import adstub.AdStub;

import java.util.Collections;
import java.util.List;

/**
 * makeRequest answers onNativeLoad with one placeholder ad; its handleClick gives onAdClick.
 */
public class BaiduNative {
    private final FeedLpCloseListener mListener;

    public BaiduNative(Context context, String placeId, FeedLpCloseListener listener) {
        mListener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        // Always answers one placeholder ad after the call, ignoring parameters and placeId, and
        // never calls onNativeFail, unlike the real SDK, whose network request can fail.
        AdStub.post(() -> mListener.onNativeLoad(Collections.singletonList(new StubResponse())));
    }

    public interface FeedLpCloseListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);

        void onAdClick(NativeResponse response);

        void onLpClosed();
    }

    private class StubResponse implements NativeResponse {
        private final String mImageUrl = AdStub.BAIDU.imageUrl();

        @Override
        public String getTitle() {
            return AdStub.TITLE;
        }

        @Override
        public String getDesc() {
            return AdStub.TITLE;
        }

        @Override
        public String getIconUrl() {
            return mImageUrl;
        }

        @Override
        public String getImageUrl() {
            return mImageUrl;
        }

        @Override
        public List<String> getMultiPicUrls() {
            return Collections.emptyList();
        }

        @Override
        public String getBrandName() {
            return null;
        }

        @Override
        public String getAdMaterialType() {
            return MaterialType.NORMAL.getValue();
        }

        @Override
        public boolean isDownloadApp() {
            return false;
        }

        @Override
        public void handleClick(android.view.View view) {
            mListener.onAdClick(this);
        }
    }
}
