package com.vallaria.yoyoplat.util;

import java.util.List;

/**
 * List helpers of the yoyoplat SDK.
 */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
