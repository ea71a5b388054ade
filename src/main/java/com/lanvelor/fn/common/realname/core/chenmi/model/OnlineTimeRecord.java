/*
 * Parses the server's online-time answer into a record time string and the remaining seconds.
 */
package com.lanvelor.fn.common.realname.core.chenmi.model;

import org.json.JSONObject;

/**
 * 服务端对在线时长上报的答复：记录截至的时间（毫秒）与当天剩余可玩时间（秒）。
 */
public class OnlineTimeRecord {

    private String time;
    private long surplusTime;

    /** 解析 {"time":"...","surplus_time":...}，失败返回 null。 */
    public OnlineTimeRecord parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The time text must be a whole number. Parsing and printing it again normalises it,
            // e.g. "0123" becomes "123".
            time = String.valueOf(Long.parseLong(obj.getString("time")));
            surplusTime = obj.getLong("surplus_time");
            // Returns this same instance, filled in.
            return this;
        } catch (Exception e) {
            // time may already be set when reading surplus_time fails.
            return null;
        }
    }

    public String getTime() {
        return time;
    }

    public long getSurplusTime() {
        return surplusTime;
    }
}
