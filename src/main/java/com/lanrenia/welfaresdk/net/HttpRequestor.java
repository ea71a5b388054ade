/*
 * Makes blocking HTTP calls on HttpURLConnection. Each call opens a connection with 15 second
 * timeouts, sends a form POST or a GET, and reads the body as UTF-8. Any status other than 200 is
 * treated as failure: the text calls throw an IOException, while the image call returns null. Each
 * connection is disconnected when the call ends.
 */
package com.lanrenia.welfaresdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrenia.welfaresdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * HttpURLConnection 的同步请求，在工作线程中调用
 */
public class HttpRequestor {
    /**
     * 15000 ms, applied separately to connect and to read.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final String CHARSET = "UTF-8";

    /**
     * 以表单提交参数。参数值原样拼接，需要编码的值由调用方先编码。
     */
    public String doPost(String url, Map parameterMap) throws IOException {
        StringBuilder body = new StringBuilder();
        if (parameterMap != null) {
            // Order follows the map's iteration, so {a=1, b=null} becomes "a=1&b=". An empty or
            // null map sends an empty body.
            for (Iterator it = parameterMap.keySet().iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = parameterMap.get(key);
                body.append(key).append("=").append(value == null ? "" : value);
                // The "&" goes only between pairs, never after the last one.
                if (it.hasNext()) {
                    body.append("&");
                }
            }
        }
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
            OutputStream out = conn.getOutputStream();
            // The body is encoded as UTF-8, to match the charset named in the Content-Type.
            out.write(body.toString().getBytes(CHARSET));
            out.close();
            return readBody(conn);
        } finally {
            // Runs on both return and exception, so no connection is left open.
            conn.disconnect();
        }
    }

    /**
     * @param url 完整地址（含参数）
     */
    public String doGet(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("GET");
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 下载图片，失败返回 null
     */
    public Bitmap getImageBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("GET");
            // A non-200 status is logged with the url and null is returned. Nothing is thrown.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e("HTTP", url + " --> " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            // BitmapFactory returns null when the bytes are not a decodable image, so null can
            // also come back with status 200.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            Logger.e("HTTP", url + " --> " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Caches are off, so every call goes to the server.
        conn.setUseCaches(false);
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Any status except 200, including 201 or 204, throws. A 404 becomes "HTTP 404".
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Copies 4096-byte chunks until read returns -1.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the server declares.
        return out.toString(CHARSET);
    }
}
