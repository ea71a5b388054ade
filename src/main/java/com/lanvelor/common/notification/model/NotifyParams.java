/*
 * Holds string values by key. get returns null for any key never put, and callers read that as
 * absent.
 */
package com.lanvelor.common.notification.model;

import java.util.HashMap;

/**
 * 通知参数：字符串键值。
 */
public class NotifyParams {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
