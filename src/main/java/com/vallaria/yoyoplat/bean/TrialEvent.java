package com.vallaria.yoyoplat.bean;

/**
 * A polling run of CountdownService: one event every interval ms for duration ms.
 */
public class TrialEvent {
    private int interval;
    private int type;
    private long duration;

    public TrialEvent(int interval, int type, long duration) {
        this.interval = interval;
        this.type = type;
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
