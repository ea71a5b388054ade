/** Stand-in for the realname server (realname.host): answers record_online_time from the reported online time. */
package com.lanrenia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RealnameHandler implements HttpHandler {

    /** Daily play limit in seconds (1.5 h). */
    static final long DAILY_LIMIT = 5400;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body;
        int status = 200;
        if (path.endsWith("/record_online_time")) {
            body = recordOnlineTime(q);
        } else {
            status = 404;
            body = "{\"code\":404,\"msg\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** time = the time the report counts up to; surplus_time = what is left of the daily limit. */
    static String recordOnlineTime(Map<String, String> q) {
        String user = q.get("user_id"), token = q.get("token");
        if (user == null || user.isEmpty() || token == null || token.isEmpty()) {
            return "{\"code\":401,\"msg\":\"token无效\"}";
        }
        long online, time;
        try {
            online = Long.parseLong(q.get("online_time"));
            time = Long.parseLong(q.get("time"));
        } catch (RuntimeException e) {
            return "{\"code\":400,\"msg\":\"参数错误\"}";
        }
        long surplus = Math.max(0, DAILY_LIMIT - online);
        return "{\"code\":0,\"msg\":\"success\",\"data\":{\"time\":\"" + time + "\",\"surplus_time\":" + surplus + "}}";
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}
