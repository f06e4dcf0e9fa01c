/*
 * Replacement for the app's servers, for runs and tests here: the content calls (api.Api: main
 * tab templates, card lists of the home and mine tabs, feed tabs, anti-fraud config, news list,
 * share content, game centre, app version; api.IRedCorrelation: related news), served from the
 * data files tabs.json, tab_cards.json, feed_tabs.json, antifraud.json, news.json, share.json,
 * game_center.json and app_version.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Content handlers. News are paged: newsList has no page number, so each caller (address and
 * sub-column) has a cursor that firstLoading=true sets back to the first page; the related-news
 * call names its page.
 */
final class ContentApi {
    private final JsonObject mTabs;
    private final JsonObject mTabCards;
    private final JsonObject mFeedTabs;
    private final JsonObject mAntifraud;
    private final JsonObject mShare;
    private final JsonObject mGameCenter;
    private final JsonObject mAppVersion;
    private final String mDetailUrl;
    private final int mPageSize;
    private final List<JsonObject> mNews = new ArrayList<>();
    /** next page of newsList per caller address and sub-column */
    private final Map<String, Integer> mCursors = new HashMap<>();
    private ReplacementServer mServer;

    ContentApi(DataFiles data) throws IOException {
        mTabs = data.load("tabs.json").getAsJsonObject();
        mTabCards = data.load("tab_cards.json").getAsJsonObject();
        mFeedTabs = data.load("feed_tabs.json").getAsJsonObject();
        mAntifraud = data.load("antifraud.json").getAsJsonObject();
        mShare = data.load("share.json").getAsJsonObject();
        mGameCenter = data.load("game_center.json").getAsJsonObject();
        mAppVersion = data.load("app_version.json").getAsJsonObject();
        JsonObject news = data.load("news.json").getAsJsonObject();
        mDetailUrl = news.get("detailUrl").getAsString();
        mPageSize = news.get("pageSize").getAsInt();
        for (JsonElement item : news.getAsJsonArray("news")) {
            mNews.add(item.getAsJsonObject());
        }
    }

    void register(ReplacementServer server) {
        server.post("/api/tab/list", r -> tabList(r.appData()));
        server.post("/api/tab/info", r -> tabInfo(r.appData()));
        server.post("/api/feed/tabs", r -> feedTabs(r.appData()));
        server.post("/api/antifraud/config", r -> antifraudConfig(r.appData()));
        server.post("/api/news/list", r -> newsList(r.appData(), r.remoteIp));
        server.post("/api/config/share", r -> shareConfig(r.appData()));
        server.post("/api/game/config", r -> gameConfig(r.appData()));
        server.post("/api/app/version", r -> appVersion(r.appData()));
        server.get("/api/news/related", r -> relatedNews(r.query));
        mServer = server;
    }

    /** TabListBean: the tab templates with the server time */
    private Object tabList(Map<String, String> p) {
        JsonObject bean = mTabs.deepCopy();
        bean.addProperty("systemTime", System.currentTimeMillis());
        return Reply.ok(bean);
    }

    /**
     * CardListBean of the tab type (1 home, 2 mine) when the server's list is newer than the
     * caller's tabVersion; no data when the caller has it already.
     */
    private Object tabInfo(Map<String, String> p) {
        long tabType = Request.requiredLong(p, "tabType");
        String version = p.get("tabVersion");
        long tabVersion;
        try {
            tabVersion = version == null || version.isEmpty() ? 0 : Long.parseLong(version);
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数tabVersion无效");
        }
        JsonElement cards = mTabCards.get(String.valueOf(tabType));
        if (cards == null) {
            throw Reply.fail(Reply.REFUSED, "未知的tabType");
        }
        JsonObject list = cards.getAsJsonObject();
        if (tabVersion >= list.get("tabVersion").getAsLong()) {
            return Reply.ok(null, "已是最新");
        }
        return Reply.ok(list.deepCopy());
    }

    /** the FeedTabBean list of the displayPlace (empty for a place without tabs) */
    private Object feedTabs(Map<String, String> p) {
        long place = Request.requiredLong(p, "displayPlace");
        JsonElement tabs = mFeedTabs.get(String.valueOf(place));
        return Reply.ok(tabs == null ? new JsonArray() : tabs.deepCopy());
    }

    /** AntifraudConfigResp.DataBean */
    private Object antifraudConfig(Map<String, String> p) {
        return Reply.ok(mAntifraud.deepCopy());
    }

    /** ShareConfig.RespDataBean */
    private Object shareConfig(Map<String, String> p) {
        return Reply.ok(mShare.deepCopy());
    }

    /** GameCenterBean: the game centre's banner and recommended games */
    private Object gameConfig(Map<String, String> p) {
        return Reply.ok(mGameCenter.deepCopy());
    }

    /**
     * UpdapteBean.RespDataBean: the newest version of the app (the caller compares versionCode);
     * a download_url that is a path is served here (ReleaseApi)
     */
    private Object appVersion(Map<String, String> p) {
        JsonObject version = mAppVersion.deepCopy();
        String url = version.get("download_url").getAsString();
        if (url.startsWith("/")) {
            version.addProperty("download_url", mServer.url() + url);
        }
        return Reply.ok(version);
    }

    /** the next page of the sub-column's news for this caller (the first when firstLoading) */
    private Object newsList(Map<String, String> p, String caller) {
        String column = Request.required(p, "subColumnId");
        boolean first = Boolean.parseBoolean(p.get("firstLoading"));
        String key = caller + "|" + column;
        int page;
        synchronized (mCursors) {
            Integer next = mCursors.get(key);
            page = first || next == null ? 0 : next;
            mCursors.put(key, page + 1);
        }
        return Reply.ok(newsData(select(column, null), page));
    }

    /** the given page (from 1) of the news of column newsId and kind type */
    private Object relatedNews(Map<String, String> p) {
        String type = Request.required(p, "type");
        String column = Request.required(p, "newsId");
        long page = Request.requiredLong(p, "page");
        if (page < 1) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数page无效");
        }
        return Reply.ok(newsData(select(column, type), (int) page - 1));
    }

    private List<JsonObject> select(String column, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : mNews) {
            if (!column.equals(item.get("columnId").getAsString())) {
                continue;
            }
            if (type != null && (!item.has("type") || !type.equals(item.get("type").getAsString()))) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    /** NewsListBean.DataBean of page (from 0) of list; past the end the list is empty */
    private Map<String, Object> newsData(List<JsonObject> list, int page) {
        JsonArray newsList = new JsonArray();
        long from = (long) page * mPageSize;
        for (long i = from; i < list.size() && i < from + mPageSize; i++) {
            JsonObject source = list.get((int) i);
            JsonObject item = new JsonObject();
            for (String name : new String[]{"id", "title", "source", "readCnt", "smallImgs"}) {
                if (source.has(name)) {
                    item.add(name, source.get(name).deepCopy());
                }
            }
            newsList.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newsList", newsList);
        data.put("detailUrl", mDetailUrl);
        return data;
    }
}
