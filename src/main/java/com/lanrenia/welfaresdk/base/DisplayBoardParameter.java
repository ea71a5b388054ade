package com.lanrenia.welfaresdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 面板参数：一个 key→Object 的表，各 get 方法按类型取值，类型不符或没有值时返回默认值。
 * 面板收到的消息（sendMsg/sendMsgAll）也存在这里。
 */
public class DisplayBoardParameter {
    private final Map<String, Object> params = new HashMap<>();

    public DisplayBoardParameter() {
    }

    public void setStringParameter(String key, String value) {
        params.put(key, value);
    }

    public String getStringParameter(String key, String def) {
        Object value = params.get(key);
        // Any stored type comes back through toString, e.g. int 5 gives "5"; only a missing or
        // null value gives def.
        return value == null ? def : value.toString();
    }

    public void setBooleanParameter(String key, boolean value) {
        params.put(key, value);
    }

    public boolean getBooleanParameter(String key, boolean def) {
        Object value = params.get(key);
        // No parsing: a stored String "true" still returns def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public void setIntParameter(String key, int value) {
        params.put(key, value);
    }

    public int getIntParameter(String key, int def) {
        Object value = params.get(key);
        // Any Number is cut to int, e.g. 3.9 gives 3, while a String "5" gives def.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public void setObjectParameter(String key, Object value) {
        // A null value reads the same as a missing key for every getter.
        params.put(key, value);
    }

    public Object getObjectParameter(String key) {
        return params.get(key);
    }
}
