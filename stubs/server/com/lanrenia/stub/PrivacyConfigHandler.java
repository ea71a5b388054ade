/** Stand-in for the FN platform's init config (fnsdk.initcfg): serves the privacy-consent entry that a test sets, and the policy pages its links name. */
package com.lanrenia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PrivacyConfigHandler implements HttpHandler {

    /** Served at .../init_cfg; null means the configuration can't be fetched (HTTP 503). */
    public volatile Entry entry = new Entry();

    /** The entry as UerPrivacyEntry parses it; ui_type "wenming" picks the WenMing dialog, full_screen 1 the full-screen one. */
    public static class Entry {
        public String title = "用户协议与隐私政策";
        /** HTML; null: a text whose links point at this server's policy pages. */
        public String content;
        public String ui_type = "";
        public int full_screen;
        public List<Permission> permissions = new ArrayList<>();

        public Entry() {
            permissions.add(new Permission("设备信息", "用于识别设备、保障账号安全", "android.permission.READ_PHONE_STATE", 1));
            permissions.add(new Permission("存储", "用于缓存游戏资源", "android.permission.WRITE_EXTERNAL_STORAGE", 0));
        }
    }

    public static class Permission {
        public String name, desc, permission;
        public int must_display;

        public Permission(String name, String desc, String permission, int mustDisplay) {
            this.name = name;
            this.desc = desc;
            this.permission = permission;
            this.must_display = mustDisplay;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        Entry e = entry;
        if (path.endsWith("/init_cfg")) {
            if (e == null) {
                status = 503;
                body = "{\"msg\":\"config unavailable\"}";
            } else {
                JsonObject json = new Gson().toJsonTree(e).getAsJsonObject();
                json.addProperty("content", e.content != null ? e.content
                        : "欢迎来到游戏！请您在使用前仔细阅读<a href=\"" + base + "user_agreement\">《用户协议》</a>与<a href=\""
                        + base + "privacy_policy\">《隐私政策》</a>，点击“同意”即表示您已阅读并同意上述条款。");
                body = json.toString();
            }
        } else if (path.endsWith("/user_agreement") || path.endsWith("/privacy_policy")) {
            type = "text/html; charset=utf-8";
            body = "<html><body><h3>" + (path.endsWith("/user_agreement") ? "用户协议" : "隐私政策") + "</h3></body></html>";
        } else {
            status = 404;
            body = "{\"msg\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
