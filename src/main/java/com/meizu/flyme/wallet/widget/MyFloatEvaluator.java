package com.meizu.flyme.wallet.widget;

/**
 * Linear interpolation between two floats, for animation update callbacks.
 */
public class MyFloatEvaluator {
    private static final MyFloatEvaluator INSTANCE = new MyFloatEvaluator();

    public static MyFloatEvaluator getInstance() {
        return INSTANCE;
    }

    public float evaluate(float fraction, float startValue, float endValue) {
        return startValue + fraction * (endValue - startValue);
    }
}
