package com.vallaria.ad.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad statistics: each event is counted per position, ad and event type until RequestService
 * uploads the counts. Events: 1 request, 3 show, 4 fail, 5 click, 6 skip, 8 no config,
 * 11 filled, 12 reward verified, 14 final failure.
 */
public class AnalysisUtils {
    private static final Map<String, Event> sEvents = new LinkedHashMap<>();

    /** counts one event; adId is -1, -2 or -3 for events of the position as a whole */
    public static synchronized void addStatistics(int adPositionId, long adId, int pageEvent) {
        String key = adPositionId + "_" + adId + "_" + pageEvent;
        Event event = sEvents.get(key);
        if (event == null) {
            event = new Event(adPositionId, adId, pageEvent);
            sEvents.put(key, event);
        }
        event.num++;
    }

    /** a copy of the counts not yet uploaded */
    public static synchronized List<Event> getEvents() {
        List<Event> events = new ArrayList<>();
        for (Event event : sEvents.values()) {
            events.add(new Event(event));
        }
        return events;
    }

    /** takes uploaded counts off the pending ones */
    public static synchronized void remove(List<Event> uploaded) {
        for (Event done : uploaded) {
            String key = done.adPositionId + "_" + done.adId + "_" + done.event;
            Event event = sEvents.get(key);
            if (event != null) {
                event.num -= done.num;
                if (event.num <= 0) {
                    sEvents.remove(key);
                }
            }
        }
    }

    /** events as the JSON array the ad server takes */
    public static String toJson(List<Event> events) {
        return new Gson().toJson(events);
    }

    /**
     * How often one event happened for one ad of a position.
     */
    public static class Event {
        private final int adPositionId;
        private final long adId;
        private final int event;
        private int num;

        Event(int adPositionId, long adId, int event) {
            this.adPositionId = adPositionId;
            this.adId = adId;
            this.event = event;
        }

        Event(Event other) {
            this(other.adPositionId, other.adId, other.event);
            num = other.num;
        }
    }
}
