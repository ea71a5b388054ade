/*
 * Holds two independent maps, one for strings and one for objects, so the same key can name
 * different values in each. The typed get converts the stored string according to the default's
 * runtime type.
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/**
 * 平台参数：字符串键值，另可携带对象（如权限结果、Configuration）。
 */
public class SsjjFNParams {

    private final HashMap<String, String> values = new HashMap<String, String>();
    private final HashMap<String, Object> objects = new HashMap<String, Object>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    /**
     * 按默认值的类型解析字符串值；没有或解析失败时返回默认值。
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        String v = values.get(key);
        // With no stored value the default comes back; with a null default the raw string is
        // returned uncast.
        if (v == null || def == null) {
            return v == null ? def : (T) v;
        }
        try {
            if (def instanceof Boolean) {
                // Boolean.valueOf never throws and is true only for "true" in any case, so "yes"
                // yields false rather than the default.
                return (T) Boolean.valueOf(v.trim());
            }
            if (def instanceof Integer) {
                // " 12 " with an Integer default of 5 gives 12 after trimming, while "abc" throws
                // and falls back to 5.
                return (T) Integer.valueOf(v.trim());
            }
        } catch (NumberFormatException e) {
            return def;
        }
        // Defaults of any other type get the raw string back under an unchecked cast.
        return (T) v;
    }

    public void putObj(String key, Object value) {
        objects.put(key, value);
    }

    public Object getObj(String key) {
        return objects.get(key);
    }
}
