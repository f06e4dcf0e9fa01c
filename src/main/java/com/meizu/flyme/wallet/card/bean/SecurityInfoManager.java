package com.meizu.flyme.wallet.card.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the state of the security pages on the device: when each check last ran (or each server
 * tip was last opened), the numbers the pages keep for a while (keys 100 risk count, 101 base
 * score, 102 network safety), and whether the news feed still has to start at its top.
 */
public class SecurityInfoManager {
    private static final String TAG = "SecurityInfoManager";
    /** SharedPreferences file of the security state */
    private static final String SP_FILE = "security_info";
    private static final String KEY_SCAN_RECORDS = "scan_records";
    private static final String KEY_LOCAL_VALUES = "local_values";
    /** server tips are recorded under their id plus this */
    public static final int SERVER_TIP_TYPE_OFFSET = 1000;
    /** hours a check stays "protected" after it ran */
    private static final int STATE_CHANGE_INTERVAL_HOUR = 24;
    /** points each local check (index = check type) takes off the score while out of date */
    private static final int[] CHECK_GOALS = {0, 3, 5, 5, 5};
    private static final int KEY_BASE_GOAL = 101;

    private static volatile SecurityInfoManager sManager;

    private final Gson mGson = new Gson();
    /** check type to last run time, ms */
    private Map<Integer, Long> mScanTimes;
    /** key to saved value */
    private Map<Integer, SecuritySaveBean> mLocalValues;
    private boolean mFirstLoadFeed = true;

    private SecurityInfoManager() {
        mScanTimes = read(KEY_SCAN_RECORDS, new TypeToken<Map<Integer, Long>>() {
        });
        mLocalValues = read(KEY_LOCAL_VALUES, new TypeToken<Map<Integer, SecuritySaveBean>>() {
        });
    }

    public static SecurityInfoManager getManager() {
        if (sManager == null) {
            synchronized (SecurityInfoManager.class) {
                if (sManager == null) {
                    sManager = new SecurityInfoManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Hours after a run within which a check counts as protected.
     */
    public static int getStateChangeIntervalHour() {
        return STATE_CHANGE_INTERVAL_HOUR;
    }

    /**
     * The record of a check type; never null: a check that never ran has scan time 0.
     */
    public synchronized ScanRecordBean getScanRecord(int scanType) {
        Long time = mScanTimes.get(scanType);
        return new ScanRecordBean(scanType, time == null ? 0 : time, goalOf(scanType));
    }

    /**
     * The records of all checks that ran or tips that were opened, by type.
     */
    public synchronized Map<Integer, ScanRecordBean> getScanRecordBeanMap() {
        Map<Integer, ScanRecordBean> map = new HashMap<>();
        for (Map.Entry<Integer, Long> entry : mScanTimes.entrySet()) {
            map.put(entry.getKey(), new ScanRecordBean(entry.getKey(), entry.getValue(), goalOf(entry.getKey())));
        }
        return map;
    }

    /**
     * Stores when a check ran (or a tip was opened).
     */
    public synchronized void setScanRecord(int scanType, long scanTime) {
        mScanTimes.put(scanType, scanTime);
        write(KEY_SCAN_RECORDS, mScanTimes);
    }

    /**
     * The value saved under key; a bean with value 0 saved at time 0 when there is none.
     */
    public synchronized SecuritySaveBean getLocalBean(int key) {
        SecuritySaveBean bean = mLocalValues.get(key);
        return bean != null ? bean : new SecuritySaveBean();
    }

    /**
     * Saves value under key, stamped with the current time.
     */
    public synchronized void setLocalValue(int key, int value) {
        SecuritySaveBean bean = new SecuritySaveBean();
        bean.setValue(value);
        bean.setTamp(System.currentTimeMillis());
        mLocalValues.put(key, bean);
        write(KEY_LOCAL_VALUES, mLocalValues);
    }

    public boolean isFirstLoadFeed() {
        return mFirstLoadFeed;
    }

    public void setFirstLoadFeed(boolean firstLoadFeed) {
        mFirstLoadFeed = firstLoadFeed;
    }

    /**
     * State of the check a notice is about (notice type = check type): 1 protected, 2 out of date,
     * 3 never run.
     */
    public synchronized int getSecurityStatus(int noticeType) {
        ScanRecordBean record = getScanRecord(noticeType);
        if (record.getScanTime() == 0) {
            return 3;
        }
        return record.getIntervalHour() <= STATE_CHANGE_INTERVAL_HOUR ? 1 : 2;
    }

    /**
     * The security state the home banner and the ongoing notice pick their content by, in the
     * order the security home tips are chosen: 1 never scanned, 2 no scan for more than 7 days,
     * 3 base score below 70, 4 below 80, 5 below 100 with the network check protected, 6 below
     * 100 otherwise, 7 full score.
     */
    public synchronized int getSecurityBannerStatus() {
        Context context = InitApp.getAppContext();
        if (SPUtils.getSecurityScanFirstTime(context) == 0) {
            return 1;
        }
        long lastScan = 0;
        for (Map.Entry<Integer, Long> entry : mScanTimes.entrySet()) {
            if (entry.getKey() < SERVER_TIP_TYPE_OFFSET && entry.getValue() > lastScan) {
                lastScan = entry.getValue();
            }
        }
        int intervalDay = (int) (Math.abs(System.currentTimeMillis() - lastScan) / (24 * 60 * 60 * 1000L));
        if (intervalDay > 7) {
            return 2;
        }
        int goal = intervalDay <= 0 ? 100 : getLocalBean(KEY_BASE_GOAL).getValue();
        if (goal < 70) {
            return 3;
        } else if (goal < 80) {
            return 4;
        } else if (goal < 100) {
            return getScanRecord(1).getIntervalHour() < STATE_CHANGE_INTERVAL_HOUR ? 5 : 6;
        }
        return 7;
    }

    private static int goalOf(int scanType) {
        return scanType > 0 && scanType < CHECK_GOALS.length ? CHECK_GOALS[scanType] : 0;
    }

    private <T> Map<Integer, T> read(String key, TypeToken<Map<Integer, T>> type) {
        String json = (String) SPUtils.get(InitApp.getAppContext(), key, "", SP_FILE);
        Map<Integer, T> map = null;
        if (json != null && !json.isEmpty()) {
            try {
                map = mGson.fromJson(json, type.getType());
            } catch (JsonParseException e) {
                Log.e(TAG, "read " + key + " failed: " + e);
            }
        }
        return map != null ? map : new HashMap<>();
    }

    private void write(String key, Object value) {
        SPUtils.put(InitApp.getAppContext(), key, mGson.toJson(value), SP_FILE);
    }
}
