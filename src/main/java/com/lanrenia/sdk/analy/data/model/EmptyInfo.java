/*
 * Reads the code and msg fields of a statistics reply so callbacks can log the message.
 */
package com.lanrenia.sdk.analy.data.model;

import org.json.JSONObject;

/**
 * 统计接口的返回：{"code":200,"msg":"success"}
 */
public class EmptyInfo {
    private int code;
    private String msg;

    /**
     * 解析失败时返回 code -1，不会返回 null
     */
    public static EmptyInfo parse(String json) {
        EmptyInfo info = new EmptyInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing code gives -1 and a missing msg gives an empty string; a reply that is not
            // JSON, such as ok, gives -1 with the message parse error: ok.
            info.code = jsonObject.optInt("code", -1);
            info.msg = jsonObject.optString("msg");
        } catch (Exception e) {
            info.code = -1;
            info.msg = "parse error: " + json;
        }
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }
}
