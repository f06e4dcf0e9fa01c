/*
 * Keeps small per-device ad bookkeeping in shared preferences through SPUtils: daily show counters
 * per ad source, last-action timestamps that limit how often uploads, banner swaps and IP-data
 * requests happen, and cached ad settings and flags. Counter and throttle entries pass the
 * "ad_config" file name, while the config-time, overtime, probability, ad-flag, ad-num and
 * media-id entries use the SPUtils overloads without a file name. Each throttle pair works as
 * check-then-stamp: the caller asks the can/is method and, after acting, calls the matching setter
 * to restart the window.
 */
package com.vallaria.ad.confusion;

import android.content.Context;

import com.vallaria.ad.utils.SPUtils;
import com.vallaria.ad.utils.TimeUtils;

public class AdLocalSourceRecord {
    private static final String FILE_NAME = "ad_config";
    /**
     * Seconds between uploads; canUpload multiplies by 1000 to compare against millisecond
     * timestamps.
     */
    private static final int UPLOAD_INTERVAL = 60;
    /**
     * Process-wide cache of the media id; -1 is non-positive, so the first getMediaId call reads
     * it from storage.
     */
    private static Integer mediaId = -1;
    /**
     * Keys are the source number plus "_count", e.g. source 3 reads "3_count"; returns 0 when
     * nothing has been recorded.
     */
    public static int getLocalSourceCount(Context context, int adSource) {
        return (int)SPUtils.get(context, String.valueOf(adSource) + "_count", 0, FILE_NAME);
    }
    public static long getLocalSourceTime(Context context, int adSource) {
        return (long)SPUtils.get(context, String.valueOf(adSource) + "_time", 0L, FILE_NAME);
    }
    public static boolean canUpload(Context context) {
        // True once more than 60000 ms have passed since the last setUploadTime; with nothing
        // stored the base is 0, so the first check passes. Example: stamped at 10:00:00, a check
        // at 10:00:59 sees 59000 ms and fails, one at 10:01:01 succeeds.
        return (System.currentTimeMillis() - (long)SPUtils.get(context, "upload", 0L, FILE_NAME)) > UPLOAD_INTERVAL * 1000;
    }
    public static void setUploadTime(Context context) {
        SPUtils.put(context, "upload", System.currentTimeMillis(), FILE_NAME);
    }
    public static boolean isDeleteData(Context context, String version) {
        // True only when setDeleteData was last called with an equal version string.
        return ((String)SPUtils.get(context, "delete_data", "", FILE_NAME)).equals(version);
    }
    public static void setDeleteData(Context context, String version) {
        SPUtils.put(context, "delete_data", version, FILE_NAME);
    }
    public static boolean isBannerChange(Context context) {
        // Same throttle as canUpload but with a fixed 20-second window on the "banner_change"
        // stamp.
        return (System.currentTimeMillis() - (long)SPUtils.get(context, "banner_change", 0L, FILE_NAME)) > 20 * 1000;//20秒
    }
    public static void setBannerChange(Context context) {
        SPUtils.put(context, "banner_change", System.currentTimeMillis(), FILE_NAME);
    }
    public static boolean canRequestIpData(Context context,int time) {
        // The caller chooses the window in seconds; e.g. time 300 allows a new request only after
        // more than 300000 ms since setRequestIpDataTime.
        return (System.currentTimeMillis() - (long)SPUtils.get(context, "request_ip_data", 0L, FILE_NAME)) > time * 1000;
    }
    public static void setRequestIpDataTime(Context context) {
        SPUtils.put(context, "request_ip_data", System.currentTimeMillis(), FILE_NAME);
    }
    /**
     * Time must be stamped before the count is bumped: setLocalSourceTime zeroes the counter when
     * the previous stamp was not today, so a first show after midnight with yesterday's count 7
     * ends at 1. Reversed, that show would be counted and then wiped to 0.
     */
    public static void setLocalSource(Context context, int adSource) {
        setLocalSourceTime(context, adSource);
        setLocalSourceCount(context, adSource);
    }
    public static void setLocalSourceCount(Context context, int adSource) {
        int count = getLocalSourceCount(context, adSource);
        SPUtils.put(context, String.valueOf(adSource) + "_count", count + 1, FILE_NAME);
    }
    public static void setLocalSourceTime(Context context, int adSource) {
        long lastTime = getLocalSourceTime(context, adSource);
        if (!TimeUtils.isToday(lastTime)) {
            resetLocalSourceCount(context, adSource);
        }
        SPUtils.put(context, String.valueOf(adSource) + "_time", System.currentTimeMillis(), FILE_NAME);
    }
    public static void resetLocalSourceCount(Context context, int adSource) {
        SPUtils.put(context, String.valueOf(adSource) + "_count", 0, FILE_NAME);
    }
    public static boolean isAdConfigTime(Context context) {
        long oldTime = getAdConfigTime(context);
        // Math.abs makes a stored time up to a day in the future also count as fresh; the default
        // 0 lies decades back and yields false.
        return (Math.abs(System.currentTimeMillis() - oldTime)) < 24 * 60 * 60 * 1000;
    }
    public static boolean isRefreshAdConfigTime(Context context) {
        long oldTime = getAdRequestConfigTime(context);
        // Unlike isAdConfigTime this also accepts a gap of exactly 24 hours.
        return (Math.abs(System.currentTimeMillis() - oldTime)) <= 24 * 60 * 60 * 1000;
    }
    public static long getAdConfigTime(Context context) {
        // These config entries pass no file name, unlike the counters and throttles above.
        return (long) SPUtils.get(context, "ad_config_time", 0L);
    }
    public static void setAdRequestConfigTime(Context context) {
        SPUtils.put(context, "ad_request_config_time", System.currentTimeMillis());
    }
    public static long getAdRequestConfigTime(Context context) {
        return (long) SPUtils.get(context, "ad_request_config_time", 0L);
    }
    public static void setAdConfigTime(Context context , Long time) {
        SPUtils.put(context, "ad_config_time", time == null ? System.currentTimeMillis() : time);
    }
    public static int getOvertime(Context context) {
        // Falls back to 4000 when no value has been stored.
        return (Integer) SPUtils.get(context, "overtime", 4 * 1000);
    }
    public static void setOvertime(Context context , Integer overtime) {
        SPUtils.put(context, "overtime", overtime);
    }
    public static int getProbability(Context context) {
        return (Integer) SPUtils.get(context, "probability", 4);
    }
    public static void setProbability(Context context , Integer probability) {
        SPUtils.put(context, "probability", probability);
    }
    public static boolean getHasAd(Context context) {
        // Both flags default to true, so ads count as available until one of them is explicitly
        // set false.
        return getHasAdJar(context) && getHasAdConfig(context);
    }
    public static boolean getHasAdConfig(Context context) {
        return (boolean) SPUtils.get(context, "hasAdConfig", true);
    }
    public static void setHasAdConfig(Context context, boolean hasAd) {
        SPUtils.put(context, "hasAdConfig", hasAd);
    }
    public static boolean getHasAdJar(Context context) {
        return (boolean) SPUtils.get(context, "hasAdJar", true);
    }
    public static void setHasAdJar(Context context, boolean hasAd) {
        SPUtils.put(context, "hasAdJar", hasAd);
    }
    public static boolean getHasSpecificAdJar(Context context, int township) {
        // Stored per township value, e.g. "hasSpecificAdJar_2"; defaults to false, unlike the
        // general flags.
        return (boolean) SPUtils.get(context, "hasSpecificAdJar_" + township, false);
    }
    public static void setHasSpecificAdJar(Context context, int township, boolean hasAd) {
        SPUtils.put(context, "hasSpecificAdJar_" + township, hasAd);
    }
    public static int getAdNum(Context context) {
        return (int) SPUtils.get(context, "ad_num", 0);
    }
    public static void setAdNum(Context context, int num) {
        SPUtils.put(context, "ad_num", num);
    }
    public static int getMediaId(Context context) {
        // Reloads from storage whenever the cached value is null or non-positive, falling back to
        // 1 when nothing is stored.
        if (mediaId == null || mediaId <= 0)
            mediaId = (Integer) SPUtils.get(context, "mediaId", 1);
        return mediaId;
    }
    public static void setMediaId(Context context,Integer id) {
        // Updates the cache and the stored value together, so later getMediaId calls return this
        // id without reading storage while it stays positive.
        mediaId = id;
        SPUtils.put(context, "mediaId", id);
    }
}
