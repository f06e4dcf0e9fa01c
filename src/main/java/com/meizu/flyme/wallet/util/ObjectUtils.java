package com.meizu.flyme.wallet.util;

/**
 * Value conversions.
 */
public class ObjectUtils {

    /**
     * The value as an int: numbers inside the int range, or decimal text; anything else
     * (null, out of range, not a number) gives defaultValue.
     */
    public static int convertToInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            long number = value instanceof Number ? ((Number) value).longValue()
                    : Long.parseLong(value.toString().trim());
            if (number < Integer.MIN_VALUE || number > Integer.MAX_VALUE) {
                return defaultValue;
            }
            return (int) number;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
