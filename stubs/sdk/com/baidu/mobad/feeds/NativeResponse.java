/* Stand-in for com.baidu.mobad.feeds (not served by any registry): one feed ad. */
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBrandName();

    /** a MaterialType value */
    String getAdMaterialType();

    boolean isDownloadApp();

    void handleClick(View view);

    enum MaterialType {
        NORMAL("normal"), VIDEO("video"), HTML("html");

        private final String mValue;

        MaterialType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
