package com.lanrenia.sdk.analy.net;

import android.os.Handler;
import android.os.Looper;

import com.lanrenia.sdk.analy.data.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 GET 请求，在后台线程请求，结果回到主线程；回调的 tag 为请求地址（不含参数）
 */
public class AsynHttpHelper {
    /**
     * A cached pool gives each request an idle or new thread, so slow requests never queue behind
     * one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, String> params, ResultCallback callback) {
        request(url, url + URLUtil.map2get(params), callback);
    }

    public static void get(String url, ResultCallback callback) {
        request(url, url, callback);
    }

    private static void request(final String tag, final String url, final ResultCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception, including a timeout or a non-2xx status, goes to onFailure.
                    // One callback is posted per request, on the main thread.
                    final String response = doGet(url);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(tag, response);
                        }
                    });
                } catch (final Exception e) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(tag, e);
                        }
                    });
                }
            }
        });
    }

    /**
     * HTTP 状态码不是 2xx 时 getInputStream 抛出异常，按失败处理
     */
    private static String doGet(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Config.mTimeout is in milliseconds and applies separately to connecting and to each
            // read; 0 means wait indefinitely.
            conn.setConnectTimeout(Config.mTimeout);
            conn.setReadTimeout(Config.mTimeout);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
