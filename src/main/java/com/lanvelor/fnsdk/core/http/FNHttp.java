/*
 * Runs one HTTP request per exec call on a fresh thread, configured through chained setters that
 * each return the same instance. The worker calls the before-request listener, opens the
 * connection, reads the whole body from either the normal or the error stream, then calls the
 * response listener once with status, body and error text. Both listeners run on that worker
 * thread, so UI work must be handed off, as ResponseCallback does.
 */
package com.lanvelor.fnsdk.core.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单 HTTP 请求：在后台线程执行，请求前与响应都在该线程回调。
 * <pre>FNHttp.create().url(u).method("GET").beforeRequestAsync(b).onResponse(r).exec(context);</pre>
 */
public class FNHttp {

    /** 请求发出前回调（后台线程） */
    public interface BeforeRequestListener {
        void onBeforeRequest(String url);
    }

    /** 响应回调（后台线程）：code 为 HTTP 状态码，连接失败时为 -1，error 为失败原因 */
    public interface ResponseListener {
        void onResponse(int code, String body, String error);
    }

    private String url;
    /**
     * GET is used unless method() is called.
     */
    private String method = "GET";
    private BeforeRequestListener beforeRequest;
    private ResponseListener response;

    public static FNHttp create() {
        return new FNHttp();
    }

    public FNHttp url(String url) {
        this.url = url;
        return this;
    }

    public FNHttp method(String method) {
        this.method = method;
        return this;
    }

    /**
     * Everything should be configured before exec, because the worker thread reads these fields
     * when it runs.
     */
    public FNHttp beforeRequestAsync(BeforeRequestListener listener) {
        this.beforeRequest = listener;
        return this;
    }

    public FNHttp onResponse(ResponseListener listener) {
        this.response = listener;
        return this;
    }

    public void exec(Context context) {
        // Each exec starts its own thread, so calling it twice sends two requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (beforeRequest != null) {
                    beforeRequest.onBeforeRequest(url);
                }
                // Stays -1 when the connection fails before a status line arrives, such as for an
                // unreachable host or a malformed URL.
                int code = -1;
                String body = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    // The connect and read timeouts are each 10 s, so a stalled server can hold
                    // the thread for up to about 20 s.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    code = conn.getResponseCode();
                    // For statuses of 400 and above getInputStream would throw, so the error
                    // stream is read instead.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    // getErrorStream can return null when the server sent no body, leaving body
                    // null.
                    if (in != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[1024];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        // The body is decoded as UTF-8 whatever charset the response declares.
                        body = out.toString("UTF-8");
                    }
                    // Any status other than 200 sets error even when a body was read, so a 201 or
                    // 204 reply comes back as "http 201" or "http 204".
                    if (code != HttpURLConnection.HTTP_OK) {
                        error = "http " + code;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // If reading fails after the status arrived, code keeps that status while
                    // error holds the exception text, for example 200 with an error.
                    error = String.valueOf(e);
                }
                // Called exactly once per exec, on the worker thread; on failure body is null and
                // code may be -1.
                if (response != null) {
                    response.onResponse(code, body, error);
                }
            }
        }).start();
    }
}
