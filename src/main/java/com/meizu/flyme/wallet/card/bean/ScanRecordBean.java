package com.meizu.flyme.wallet.card.bean;

/**
 * When a security check was last run (or a server tip last opened) and how many points it takes
 * off the safety score while it is out of date.
 */
public class ScanRecordBean {
    private static final long HOUR = 60 * 60 * 1000L;

    /** the check type: 1-4 local checks, id + 1000 server tips */
    private int scanType;
    /** ms; 0 when it never ran */
    private long scanTime;
    /** points taken off the score while the check is out of date */
    private int goal;

    public ScanRecordBean(int scanType, long scanTime, int goal) {
        this.scanType = scanType;
        this.scanTime = scanTime;
        this.goal = goal;
    }

    public int getScanType() {
        return scanType;
    }

    public long getScanTime() {
        return scanTime;
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Whole hours since the check ran; a check that never ran counts from the epoch.
     */
    public int getIntervalHour() {
        return (int) (Math.abs(System.currentTimeMillis() - scanTime) / HOUR);
    }

    /**
     * True for the server tips (type id + 1000), whose cards open a page instead of running a scan.
     */
    public boolean isWebIntent() {
        return scanType >= SecurityInfoManager.SERVER_TIP_TYPE_OFFSET;
    }
}
