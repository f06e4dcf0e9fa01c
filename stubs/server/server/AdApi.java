/*
 * Replacement for the app's servers, for runs and tests here: the ad calls. The app server's
 * ad placement config (api.Api getConfig, config_ad.json) and own ad (api.Api getCustomizeAd,
 * customize_ads.json); the ad module's server
 * (com.vallaria.ad.api.IAdApi: ad configs from ad_config.json, yoyo ads from yoyo_ads.json,
 * per-IP show counters, statistics uploads, reward-video checks); the yoyoplat ad server
 * (YYNative getData with the creatives of yoyoplat_ads.json, each served with its tracking URLs,
 * and the reports NativeResponseImpl sends to them or to dotByPnames);
 * the pictures of these ads given in the data as paths (placeholder images in the data folder);
 * the APKs the download ads of yoyo_ads.json and yoyoplat_ads.json offer, at their URLs' paths
 * (the app maps every server host onto this server).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Ad handlers; the counters, uploads, used reward nonces and served yoyoplat ads are kept in
 * memory.
 */
final class AdApi {
    /** where the served ads' tracking URLs point (the app maps the host onto this server) */
    private static final String TRACK_URL = "http://api.adserver.example/sdk-ad-api/router/V100/track";
    /** the tracking lists of a served ad (AdInfoBean.Track) and the report code of each */
    private static final String[][] TRACKS = {{"tk_imp", "10000"}, {"tk_clk", "10001"},
            {"tk_dle_start", "10002"}, {"tk_dle_success", "10003"}, {"tk_install_start", "10004"},
            {"tk_install_success", "10005"}};
    /** report codes NativeResponseImpl sends to dotByPnames or to the tracking URLs */
    private static final Set<Integer> REPORT_CODES = new HashSet<>(Arrays.asList(
            10000, 10001, 10002, 10003, 10004, 10005, 10006, 10020, 10021));
    /** where an ad's picture given in the data as a path is served: the data file of its name */
    private static final String IMAGE_PATH = "/ad/img/";

    private final JsonObject mPlacements;
    private final JsonObject mCustomizeAds;
    private final JsonObject mYoyoAds;
    private final List<JsonObject> mMedia = new ArrayList<>();
    private final String mRewardKey;
    private final List<JsonObject> mCreatives = new ArrayList<>();
    /** package name of the app each download path offers */
    private final Map<String, String> mApks = new LinkedHashMap<>();

    /** show counts per media, ad and caller address */
    private final Map<String, Integer> mIpShowCounts = new HashMap<>();
    /** uploaded statistics (addBounded, addEventBounded), newest last */
    private final List<JsonObject> mUploads = new ArrayList<>();
    private final Set<String> mUsedNonces = new HashSet<>();
    /** yoyoplat ads served, by id */
    private final Map<String, ServedAd> mServed = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextServedId = 1;
    private final DataFiles mData;

    private static final class ServedAd {
        String key;
        final Map<Integer, Integer> reports = new HashMap<>();
    }

    AdApi(DataFiles data) throws IOException {
        mData = data;
        mPlacements = data.load("config_ad.json").getAsJsonObject();
        mCustomizeAds = data.load("customize_ads.json").getAsJsonObject();
        mYoyoAds = data.load("yoyo_ads.json").getAsJsonObject();
        JsonObject config = data.load("ad_config.json").getAsJsonObject();
        mRewardKey = config.get("rewardKey").getAsString();
        for (JsonElement media : config.getAsJsonArray("media")) {
            mMedia.add(media.getAsJsonObject());
        }
        for (JsonElement creative : data.load("yoyoplat_ads.json").getAsJsonObject().getAsJsonArray("creatives")) {
            mCreatives.add(creative.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> ad : mYoyoAds.entrySet()) {
            JsonObject banner = ad.getValue().getAsJsonObject();
            if (banner.get("toappType").getAsInt() == 1) {
                mApks.put(URI.create(banner.get("toappUrl").getAsString()).getPath(), banner.get("pkgname").getAsString());
            }
        }
        for (JsonObject creative : mCreatives) {
            JsonObject app = creative.getAsJsonObject("app");
            if (creative.get("cType").getAsInt() == 1 && app != null) {
                mApks.put(URI.create(app.get("deeplinkUrl").getAsString()).getPath(), app.get("packageName").getAsString());
            }
        }
    }

    void register(ReplacementServer server) {
        server.post("/api/config/ad", r -> placements(r.appData()));
        server.post("/api/ad/customize", r -> customizeAd(r.appData()));
        server.get("/ad/qryAdConfigList", r -> adConfigList(r.adData()));
        server.get("/ad/qryYoyoAdConfig", r -> yoyoAdConfig(r.adData()));
        server.get("/ad/qryCIpShowCount", r -> ipShowCount(r.adData(), r.remoteIp));
        server.get("/ad/addCIpShowCount", r -> addIpShowCount(r.adData(), r.remoteIp));
        server.get("/ad/addBounded", r -> addBounded(r.adData()));
        server.get("/ad/addEventBounded", r -> addEventBounded(r.adData()));
        server.get("/reward/verify", r -> rewardVerify(r.query));
        server.post("/sdk-ad-api/router/V100/getData", this::yoyoplatData);
        server.post("/sdk-ad-api/router/V100/dotByPnames", this::yoyoplatDot);
        server.get("/sdk-ad-api/router/V100/track", this::yoyoplatTrack);
        for (String path : mApks.keySet()) {
            server.raw("GET", path, this::apk);
        }
        for (JsonElement ads : Arrays.asList(mPlacements, mCustomizeAds, mYoyoAds)) {
            serveImages(ads, server);
        }
        for (JsonObject creative : mCreatives) {
            serveImages(creative, server);
        }
    }

    /**
     * Each picture of the ads given as a path ({@link #IMAGE_PATH}...): served on this server and
     * handed out under its address.
     */
    private void serveImages(JsonElement element, ReplacementServer server) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                serveImages(item, server);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
                JsonElement value = member.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith(IMAGE_PATH)) {
                    server.raw("GET", value.getAsString(), this::image);
                    member.setValue(new JsonPrimitive(server.url() + value.getAsString()));
                } else {
                    serveImages(value, server);
                }
            }
        }
    }

    /** an ad's picture: the data file of the path's name */
    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] png = mData.bytes(path.substring(path.lastIndexOf('/') + 1));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    /**
     * What the ad calls have left: "uploads" (the statistics uploads, oldest first),
     * "verifiedRewards" (reward checks passed) and "yoyoplatReports" ({report code: count} over
     * all served yoyoplat ads).
     */
    JsonObject counters() {
        JsonObject counters = new JsonObject();
        JsonArray uploads = new JsonArray();
        synchronized (mUploads) {
            for (JsonObject upload : mUploads) {
                uploads.add(upload.deepCopy());
            }
        }
        counters.add("uploads", uploads);
        synchronized (mUsedNonces) {
            counters.addProperty("verifiedRewards", mUsedNonces.size());
        }
        JsonObject reports = new JsonObject();
        synchronized (mServed) {
            for (ServedAd served : mServed.values()) {
                for (Map.Entry<Integer, Integer> report : served.reports.entrySet()) {
                    String code = String.valueOf(report.getKey());
                    reports.addProperty(code, (reports.has(code) ? reports.get(code).getAsInt() : 0) + report.getValue());
                }
            }
        }
        counters.add("yoyoplatReports", reports);
        return counters;
    }

    /** a small APK-shaped file (a zip with a manifest naming the package) for a download path */
    private void apk(HttpExchange exchange) throws IOException {
        String pkgName = mApks.get(exchange.getRequestURI().getPath());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + pkgName + "\" />").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex\n035\0".getBytes(StandardCharsets.US_ASCII));
            zip.closeEntry();
        }
        byte[] apk = bytes.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
    }

    /** ConfigBean: the ad configuration (AdConfigBean) of every display place, and the notifications */
    private Object placements(Map<String, String> p) {
        return Reply.ok(mPlacements.deepCopy());
    }

    /** SwithchAdBean.RespDataBean: the banner of the position, none when it has no ad */
    private Object customizeAd(Map<String, String> p) {
        long position = Request.requiredLong(p, "position");
        JsonElement banner = mCustomizeAds.get(String.valueOf(position));
        Map<String, Object> data = new LinkedHashMap<>();
        if (banner == null) {
            return Reply.ok(data, "该位置暂无广告");
        }
        data.put("activeBannerConfig", banner.deepCopy());
        return Reply.ok(data);
    }

    /**
     * AdConfig.RespData of the media (package name, or package name plus "." channel code):
     * the whole config when it changed after lastUpdateTime, else hasChange = false. Weights
     * whose time window has ended are left out.
     */
    private Object adConfigList(Map<String, String> p) {
        String pkgName = Request.required(p, "pkgName");
        JsonObject media = media(pkgName);
        String channel = p.get("channelCode");
        if (media == null && channel != null && pkgName.endsWith("." + channel)) {
            media = media(pkgName.substring(0, pkgName.length() - channel.length() - 1));
        }
        if (media == null) {
            throw Reply.fail(Reply.REFUSED, "未知媒体" + pkgName);
        }
        String last = p.get("lastUpdateTime");
        long lastUpdateTime;
        try {
            lastUpdateTime = last == null || last.isEmpty() ? 0 : Long.parseLong(last);
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数lastUpdateTime无效");
        }
        long configTime = media.get("lastConfigTime").getAsLong();
        JsonObject mediaInfo = new JsonObject();
        mediaInfo.addProperty("lastConfigTime", configTime);
        mediaInfo.add("mediaId", media.get("mediaId"));
        mediaInfo.add("overtime", media.get("overtime"));
        mediaInfo.add("probability", media.get("probability"));
        Map<String, Object> data = new LinkedHashMap<>();
        boolean changed = lastUpdateTime <= 0 || lastUpdateTime < configTime;
        data.put("hasChange", changed);
        if (changed) {
            long now = System.currentTimeMillis();
            JsonArray versions = new JsonArray();
            for (JsonElement element : media.getAsJsonArray("adVersionList")) {
                JsonObject weight = element.getAsJsonObject();
                if (!weight.has("endTime") || weight.get("endTime").getAsLong() >= now) {
                    versions.add(weight.deepCopy());
                }
            }
            data.put("adVersionList", versions);
            data.put("adConfigList", media.get("adConfigList").deepCopy());
            data.put("adSourceConfigList", media.get("adSourceConfigList").deepCopy());
        }
        data.put("media", mediaInfo);
        return Reply.ok(data);
    }

    private JsonObject media(String pkgName) {
        for (JsonObject media : mMedia) {
            if (pkgName.equals(media.get("pkgName").getAsString())) {
                return media;
            }
        }
        return null;
    }

    /** YoYoAdBean.RespData of the ad position */
    private Object yoyoAdConfig(Map<String, String> p) {
        JsonElement banner = mYoyoAds.get(Request.required(p, "positionId"));
        if (banner == null) {
            throw Reply.fail(Reply.REFUSED, "该广告位暂无广告");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("activeBannerConfig", banner.deepCopy());
        return Reply.ok(data);
    }

    /** {adId: shows from the caller's address} for each id of adIdStr */
    private Object ipShowCount(Map<String, String> p, String caller) {
        long mediaId = Request.requiredLong(p, "mediaId");
        Map<String, Integer> counts = new LinkedHashMap<>();
        synchronized (mIpShowCounts) {
            for (String id : Request.required(p, "adIdStr").split(",")) {
                String adId = id.trim();
                if (!adId.isEmpty()) {
                    counts.put(adId, mIpShowCounts.getOrDefault(mediaId + "|" + adId + "|" + caller, 0));
                }
            }
        }
        return Reply.ok(counts);
    }

    /** counts one show of adId from the caller's address; data: {adId: new count} */
    private Object addIpShowCount(Map<String, String> p, String caller) {
        long mediaId = Request.requiredLong(p, "mediaId");
        long adId = Request.requiredLong(p, "adId");
        int count;
        synchronized (mIpShowCounts) {
            count = mIpShowCounts.merge(mediaId + "|" + adId + "|" + caller, 1, Integer::sum);
        }
        Map<String, Integer> data = new LinkedHashMap<>();
        data.put(String.valueOf(adId), count);
        return Reply.ok(data);
    }

    /** stores a show/click statistics upload (JSON per position and per ad) */
    private Object addBounded(Map<String, String> p) {
        JsonObject upload = new JsonObject();
        upload.addProperty("kind", "bounded");
        upload.addProperty("mediaId", Request.requiredLong(p, "mediaId"));
        upload.addProperty("imei", p.getOrDefault("imei", ""));
        upload.addProperty("boundedTime", p.getOrDefault("boundedTime", ""));
        upload.add("adPositionBounded", json(p, "adPositionBoundedJson"));
        upload.add("adBounded", json(p, "adBoundedJson"));
        return Reply.ok(store(upload));
    }

    /** stores an event statistics upload */
    private Object addEventBounded(Map<String, String> p) {
        JsonObject upload = new JsonObject();
        upload.addProperty("kind", "event");
        upload.addProperty("mediaId", Request.requiredLong(p, "mediaId"));
        upload.addProperty("imei", p.getOrDefault("imei", ""));
        upload.add("eventBounded", json(p, "eventBoundedJson"));
        return Reply.ok(store(upload));
    }

    /** the parameter parsed as JSON (JSON null when absent or empty) */
    private static JsonElement json(Map<String, String> p, String name) {
        String text = p.get(name);
        if (text == null || text.trim().isEmpty()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        try {
            return new JsonParser().parse(text);
        } catch (JsonSyntaxException e) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数" + name + "不是有效的JSON");
        }
    }

    /** keeps the upload; data: {"count": uploads kept so far} */
    private Map<String, Object> store(JsonObject upload) {
        int count;
        synchronized (mUploads) {
            mUploads.add(upload);
            count = mUploads.size();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        return data;
    }

    /**
     * {"isValid": ...}: the sign must be SHA-256 of "rewardKey:nonce" and the nonce not used
     * before.
     */
    private Object rewardVerify(Map<String, String> q) {
        String nonce = q.getOrDefault("nonce", "");
        String sign = q.getOrDefault("sign", "");
        boolean valid = !nonce.isEmpty() && sign.equalsIgnoreCase(Codec.sha256Hex(mRewardKey + ":" + nonce));
        if (valid) {
            synchronized (mUsedNonces) {
                valid = mUsedNonces.add(nonce);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("isValid", valid);
        return reply;
    }

    /**
     * AdInfoBean: the creatives of the requested style (DRequestBean.imp.style), each served
     * under a new id and key that its reports must quote, with a tracking URL per event that
     * quotes them.
     */
    private Object yoyoplatData(Request request) {
        JsonObject body = request.jsonBody();
        if (body == null || !body.has("imp") || !body.get("imp").isJsonObject() || !body.has("device")) {
            throw Reply.yoyoFail("请求缺少device或imp");
        }
        if (!request.query.containsKey("appId") || !request.query.containsKey("sdkVersion")) {
            throw Reply.yoyoFail("请求缺少appId或sdkVersion");
        }
        Integer style = number(body.getAsJsonObject("imp"), "style");
        if (style == null) {
            throw Reply.yoyoFail("imp.style无效");
        }
        JsonArray adList = new JsonArray();
        synchronized (mServed) {
            for (JsonObject creative : mCreatives) {
                if (creative.get("style").getAsInt() != style) {
                    continue;
                }
                JsonObject ad = creative.deepCopy();
                ad.remove("style");
                ServedAd served = new ServedAd();
                served.key = Long.toHexString(mRandom.nextLong());
                String id = "yp" + mNextServedId++;
                mServed.put(id, served);
                ad.addProperty("id", id);
                ad.addProperty("key", served.key);
                JsonObject track = new JsonObject();
                for (String[] event : TRACKS) {
                    JsonArray urls = new JsonArray();
                    urls.add(TRACK_URL + "?id=" + id + "&key=" + served.key + "&code=" + event[1]
                            + "&w=__WIDTH__&h=__HEIGHT__&ts=__TS__");
                    track.add(event[0], urls);
                }
                ad.add("track", track);
                adList.add(ad);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("adList", adList);
        return Reply.yoyoOk(data);
    }

    /** counts a report (ARequestBean) of a served ad; data: the report code taken */
    private Object yoyoplatDot(Request request) {
        JsonObject body = request.jsonBody();
        String id = body == null ? null : text(body, "id");
        String key = body == null ? null : text(body, "key");
        Integer code = body == null ? null : number(body, "reportTypeCode");
        return report(id, key, code);
    }

    /** a served ad's tracking URL was called: counts its report like dotByPnames */
    private Object yoyoplatTrack(Request request) {
        String code = request.query.get("code");
        Integer number;
        try {
            number = code == null ? null : Integer.valueOf(code);
        } catch (NumberFormatException e) {
            number = null;
        }
        return report(request.query.get("id"), request.query.get("key"), number);
    }

    private Object report(String id, String key, Integer code) {
        if (id == null || key == null || code == null) {
            throw Reply.yoyoFail("请求缺少id、key或reportTypeCode");
        }
        if (!REPORT_CODES.contains(code)) {
            throw Reply.yoyoFail("未知的上报类型" + code);
        }
        synchronized (mServed) {
            ServedAd served = mServed.get(id);
            if (served == null || !served.key.equals(key)) {
                throw Reply.yoyoFail("未知的广告");
            }
            served.reports.merge(code, 1, Integer::sum);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("correctReportTypeCode", code);
        return Reply.yoyoOk(data);
    }

    /** the member name of object as text, null when absent or not a plain value */
    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /** the member name of object as a whole number, null when absent or not one */
    private static Integer number(JsonObject object, String name) {
        String value = text(object, name);
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
