/*
 * Process-wide key-value store guarded by the class lock.
 */
package com.lanrenia.sdk.analy.db;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，进程结束即清空
 */
public class CacheUtil {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        // Returns null both for an absent key and for a key stored with null, so the two cases
        // cannot be told apart.
        return CACHE.get(key);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
