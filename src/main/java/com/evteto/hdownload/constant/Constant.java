package com.evteto.hdownload.constant;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shared state of the download module.
 */
public class Constant {
    /** notification ids of the downloads running now (the file name's hash) */
    public static final Set<Integer> nitificationId = new CopyOnWriteArraySet<>();
}
