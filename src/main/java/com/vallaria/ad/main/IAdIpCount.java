package com.vallaria.ad.main;

import org.json.JSONObject;

/**
 * Show counts per ad for the device's IP, keyed by ad id.
 */
public interface IAdIpCount {
    void adIpCounts(String[] adIds, JSONObject counts);
}
