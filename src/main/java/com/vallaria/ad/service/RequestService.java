package com.vallaria.ad.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.vallaria.ad.presenter.AdPresenter;
import com.vallaria.ad.utils.AnalysisUtils;

import java.util.List;

/**
 * Background requests of the ad module. TYPE_UPLOAD_STATISTICS sends the event counts of
 * AnalysisUtils to the ad server; they are dropped from the counts once the server took them.
 */
public class RequestService extends IntentService {
    public static final int TYPE_UPLOAD_STATISTICS = 3;
    private static final String EXTRA_TYPE = "type";

    public RequestService() {
        super("RequestService");
    }

    /** starts the request of the given type */
    public static void newInstance(Context context, int type) {
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, RequestService.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_UPLOAD_STATISTICS) {
            List<AnalysisUtils.Event> events = AnalysisUtils.getEvents();
            if (events.isEmpty()) {
                return;
            }
            new AdPresenter(getApplicationContext(), null)
                    .addStatistics(AnalysisUtils.toJson(events), () -> AnalysisUtils.remove(events));
        }
    }
}
