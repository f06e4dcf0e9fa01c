/* Stand-in for com.samoyed.credit.util (not served by any registry): the credit SDK's event collection. There is no collection service here: events are written to the log only. */
package com.samoyed.credit.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventCollection {
    private static final String TAG = "EventCollection";

    /**
     * @param category event group, e.g. "basic"
     * @param event    event name
     * @param now      send at once instead of batching
     */
    public static void onCollection(Context context, String category, String event, String page,
                                    String value, Map<String, String> extras, boolean now) {
        Log.d(TAG, category + "/" + event + (page != null ? " page=" + page : "")
                + (value != null ? " value=" + value : "") + (extras != null ? " " + extras : ""));
    }
}
