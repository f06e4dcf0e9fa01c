/*
 * Emptiness checks that tolerate null: a null collection or array counts as empty, as does one
 * with no elements.
 */
package com.meizu.flyme.wallet.util;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isIntArrEmpty(int[] array) {
        return array == null || array.length == 0;
    }
}
