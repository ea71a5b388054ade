/*
 * Collects request parameters in one HashMap. put chains and overwrites duplicate keys, and build
 * returns that same map, not a copy.
 */
package com.lanrenia.welfaresdk.net;

import java.util.HashMap;

/**
 * 请求参数的构建器
 */
public class HttpRequestBody {

    private final HashMap<String, Object> params = new HashMap<>();

    public HttpRequestBody put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> build() {
        return params;
    }
}
