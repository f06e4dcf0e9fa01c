package com.vallaria.ad.utils;

import java.util.List;

/**
 * List helpers of the ad module.
 */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
