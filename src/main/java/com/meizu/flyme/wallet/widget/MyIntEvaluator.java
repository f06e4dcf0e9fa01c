package com.meizu.flyme.wallet.widget;

/**
 * Linear interpolation between two ints, for animation update callbacks.
 */
public class MyIntEvaluator {
    private static final MyIntEvaluator INSTANCE = new MyIntEvaluator();

    public static MyIntEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * startValue at fraction 0, endValue at 1, truncated toward zero in between.
     */
    public int evaluate(float fraction, int startValue, int endValue) {
        return (int) (startValue + fraction * (endValue - startValue));
    }
}
