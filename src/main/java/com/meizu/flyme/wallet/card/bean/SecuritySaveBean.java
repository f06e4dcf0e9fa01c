package com.meizu.flyme.wallet.card.bean;

/**
 * A number the security pages keep for a while (a score, a risk count) and when it was saved.
 */
public class SecuritySaveBean {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private int value;
    /** when the value was saved, ms */
    private long tamp;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTamp() {
        return tamp;
    }

    public void setTamp(long tamp) {
        this.tamp = tamp;
    }

    /**
     * Whole days since the value was saved.
     */
    public int getIntervalDay() {
        return (int) (Math.abs(System.currentTimeMillis() - tamp) / DAY);
    }
}
