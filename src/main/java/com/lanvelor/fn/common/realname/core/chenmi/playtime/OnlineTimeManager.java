/*
 * Tracks one user's online seconds for the day and reports them to the real-name service.
 * recordOnlineTime adds the time since recordStart to onlineTime and sends the total with the
 * current time on a background thread. It hands the JSON answer to an OnlineTimeCallback on the
 * main thread. clearRecord, startRecord and playSurplusTime change the shared package-visible
 * counters using values from a server answer.
 */
package com.lanvelor.fn.common.realname.core.chenmi.playtime;

import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.util.LogUtil;
import com.lanvelor.fn.common.realname.util.TimeUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 防沉迷在线时长：本地记录当天在线时间，上报实名服务并按答复刷新记录、播放剩余可玩时间。
 */
public class OnlineTimeManager {

    /** 实名服务地址，系统属性 realname.host 可覆盖 */
    static final String HOST = System.getProperty("realname.host", "https://realname.example/");

    private static final String TAG = "chenMiTask";
    private static final String TYPE_RECORD_ONLINE_TIME = "record_online_time";

    final String userId;
    final String appId;
    final String token;
    /**
     * The date text is fixed at construction, so every report from this instance sends it, even
     * after midnight.
     */
    final String today;

    /** 当天已计入的在线时长（秒），截至 recordStart */
    long onlineTime;
    /** 本地记录的起点（毫秒） */
    long recordStart;
    /** 当天剩余可玩时长（秒），-1 表示未知 */
    long surplusTime = -1;
    /** 剩余可玩时长用完的时刻（毫秒） */
    long surplusEnd;

    /**
     * Bound to the main looper, so results are delivered on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OnlineTimeManager(String appId, String userId, String token) {
        this.appId = appId;
        this.userId = userId;
        this.token = token;
        this.today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Recording starts at construction.
        this.recordStart = System.currentTimeMillis();
    }

    /**
     * 上报玩家当天在线时间（record_online_time），答复交给 OnlineTimeCallback。
     */
    public void recordOnlineTime() {
        final long now = System.currentTimeMillis();
        // Counts whole seconds only, e.g. onlineTime 600 with recordStart 90.5 s ago gives 690.
        final long online = onlineTime + (now - recordStart) / 1000;
        // A new callback is created for each report and bound to this manager.
        final IRealResultCallback callback = new OnlineTimeCallback(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                String data = null;
                try {
                    // The ids and the token are URL-encoded; the date and the numbers hold only
                    // URL-safe characters.
                    String url = HOST + TYPE_RECORD_ONLINE_TIME
                            + "?app_id=" + URLEncoder.encode(appId, "UTF-8")
                            + "&user_id=" + URLEncoder.encode(userId, "UTF-8")
                            + "&token=" + URLEncoder.encode(token, "UTF-8")
                            + "&date=" + today
                            + "&online_time=" + online
                            + "&time=" + now;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // 10 s each for connect and read; a timeout lands in the catch as code -1.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // An HTTP error status makes getInputStream throw, which is reported as a
                    // failure.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    conn.disconnect();
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    // A missing code counts as -1, so only an explicit 0 is success.
                    code = json.optInt("code", -1);
                    msg = json.optString("msg");
                    if (code == 0) {
                        // data is passed on as JSON text, or null when the field is absent.
                        data = json.optJSONObject("data") == null ? null : json.optJSONObject("data").toString();
                    }
                } catch (Exception e) {
                    code = -1;
                    msg = String.valueOf(e);
                }
                final int resultCode = code;
                final String resultMsg = msg;
                final String resultData = data;
                // Both outcomes are delivered on the main thread, and an exception's text becomes
                // the message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            callback.onSuccess(resultCode, resultMsg, TYPE_RECORD_ONLINE_TIME, resultData);
                        } else {
                            callback.onFail(resultCode, resultMsg);
                        }
                    }
                });
            }
        }).start();
    }

    /** 截至 time 的本地记录已由服务端计入：并入当天在线时长，清除本地记录。 */
    void clearRecord(String userId, String appId, long time, String token) {
        // Seconds up to the server's cut-off join the day's total, e.g. recordStart 10:00:00 and
        // time 10:05:00 add 300.
        onlineTime += (time - recordStart) / 1000;
        recordStart = 0;
        LogUtil.log(TAG, "清除本地在线记录，" + userId + "," + appId + "，截至" + TimeUtil.formatTime(time));
    }

    /** 从服务端时间（毫秒）起重新记录。 */
    void startRecord(String time) {
        // time must be a decimal millisecond string, or this throws NumberFormatException.
        recordStart = Long.valueOf(time).longValue();
    }

    /** 播放当天剩余可玩时间（秒）。 */
    void playSurplusTime(long surplusTime, String day) {
        this.surplusTime = surplusTime;
        // The end is now plus the remaining seconds, e.g. 1800 gives half an hour from now.
        this.surplusEnd = System.currentTimeMillis() + surplusTime * 1000;
        LogUtil.log(TAG, day + "剩余可玩时间" + surplusTime + "秒，至" + TimeUtil.formatTime(surplusEnd));
    }
}
