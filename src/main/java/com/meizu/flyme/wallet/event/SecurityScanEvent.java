package com.meizu.flyme.wallet.event;

/**
 * A security scan finished.
 */
public class SecurityScanEvent extends BaseEvent {
    /** points the finished scan is worth */
    private int goal;
    /** which scan finished (the check type of its risk card) */
    private int scanType;

    public SecurityScanEvent(int goal, int scanType) {
        this.goal = goal;
        this.scanType = scanType;
    }

    public int getGoal() {
        return goal;
    }

    public int getScanType() {
        return scanType;
    }
}
