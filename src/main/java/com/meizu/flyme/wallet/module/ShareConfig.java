/*
 * Wraps the server's share settings with RespDataBean as the payload type of BaseResponse. The
 * payload holds the page link, title, description and thumbnail address used to build a shared
 * item.
 */
package com.meizu.flyme.wallet.module;

/**
 * The app's share content as the server configures it.
 */
public class ShareConfig extends BaseResponse<ShareConfig.RespDataBean> {

    public static class RespDataBean {
        /**
         * All four fields are plain strings that stay null until set, and the setters do no
         * checks, so callers must handle a missing URL or title.
         */
        private String webpageUrl;
        private String title;
        private String description;
        private String thumbUrl;

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }
}
