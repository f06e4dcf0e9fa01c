/*
 * Wraps one page of news in the shared response type, whose payload is DataBean: a list of article
 * beans plus the detail page URL pattern. All fields pass through plain getters and setters. The
 * thumbnail URLs stay inside the smallImgs text, so readers parse that JSON themselves.
 */
package com.meizu.flyme.wallet.card.bean.news;

import com.meizu.flyme.wallet.module.BaseResponse;

import java.util.List;

/**
 * A page of news: the articles and the detail page URL pattern (with %s for the news id).
 */
public class NewsListBean extends BaseResponse<NewsListBean.DataBean> {

    public static class DataBean {
        private List<RespDataBean> newsList;
        private String detailUrl;

        public List<RespDataBean> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<RespDataBean> newsList) {
            this.newsList = newsList;
        }

        /**
         * Substituting an article id for %s, for example with String.format(detailUrl, id), gives
         * that article's page.
         */
        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }
    }

    /**
     * One article: smallImgs is a JSON object text with the thumbnail URLs under "img1".."img3".
     */
    public static class RespDataBean {
        private String id;
        private String title;
        private String source;
        private int readCnt;
        private String smallImgs;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getReadCnt() {
            return readCnt;
        }

        public void setReadCnt(int readCnt) {
            this.readCnt = readCnt;
        }

        /**
         * Returned as raw text and not parsed here, so a missing or malformed value reaches the
         * caller unchanged.
         */
        public String getSmallImgs() {
            return smallImgs;
        }

        public void setSmallImgs(String smallImgs) {
            this.smallImgs = smallImgs;
        }

        @Override
        public String toString() {
            // Shows only id and title, for example RespDataBean{id='42', title='null'} when the
            // title was never set.
            return "RespDataBean{id='" + id + "', title='" + title + "'}";
        }
    }
}
