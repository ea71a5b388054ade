package com.lanrenia.sdk.analy.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class URLUtil {

    /**
     * 参数拼成 "?k1=v1&k2=v2"，值按原样拼接（需要编码的值由调用方先 encode）
     */
    public static String map2get(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first entry gets "?" and later ones "&". An empty map yields "", so the url is
            // left unchanged.
            sb.append(sb.length() == 0 ? "?" : "&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Null becomes "". Form encoding turns a space into "+", e.g. "a b&c" becomes
            // "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
