/*
 * Wraps the system notification service behind string-keyed params and a callback that gets 1 or
 * -1 with the notification id. init must run first: it keeps the application context, creates the
 * channel on API 26+ and registers a receiver for this package's click action. Every other call
 * replies -1 while there is no context. post shows a notification and stores its params by id,
 * updateNotification merges new values into those, and cancel removes the entry. Clicks whose type
 * is not openApp come back as a broadcast and go to the state listener.
 */
package com.lanvelor.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelor.common.notification.model.NotifyCallback;
import com.lanvelor.common.notification.model.NotifyParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统通知：显示、更新、取消；点击类型不是 "openApp" 的通知在点击时回报给状态监听。
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "fn_notification";
    private static final String ACTION_CLICK = ".fn.NOTIFICATION_CLICK";
    /**
     * The keys copied during an update; "id" is handled on its own, and any other key is dropped
     * by a merge.
     */
    private static final String[] KEYS = {"contentTitle", "contentText", "largeIcon", "canClickCancel",
            "canSwipeCancel", "progress", "clickEventType"};

    /**
     * Set by init and cleared by release; NetworkStateHelper reads it too.
     */
    static Context context;
    private static NotifyCallback stateCallback;
    /**
     * Params of each notification that has been shown, keyed by id string; the concurrent map
     * allows access from several threads.
     */
    private static final Map<String, NotifyParams> shown = new ConcurrentHashMap<String, NotifyParams>();

    /**
     * Turns the click broadcast back into params, reading the extras that clickIntent put in.
     */
    private static final BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NotifyParams event = new NotifyParams();
            event.put("id", intent.getStringExtra("id"));
            event.put("contentTitle", intent.getStringExtra("contentTitle"));
            event.put("contentText", intent.getStringExtra("contentText"));
            event.put("eventType", intent.getStringExtra("eventType"));
            NotifyCallback callback = stateCallback;
            if (callback != null) {
                callback.onResult(1, "", event);
            }
        }
    };

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        // On a repeat init the receiver is first unregistered from the old context, so it is not
        // registered twice.
        if (context != null) {
            unregister(context, clickReceiver);
        }
        // The application context outlives any Activity passed in; the given context is used only
        // if it has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW shows without sound. Creating a channel again with the same id does
            // not add a second one.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_LOW));
        }
        // The action is the package name plus the suffix, matching the broadcast built in
        // clickIntent.
        register(context, clickReceiver, new IntentFilter(context.getPackageName() + ACTION_CLICK));
        // Lets a network listener that was set before init start receiving now.
        NetworkStateHelper.register();
    }

    public static void showNotification(NotifyParams params, NotifyCallback callback) {
        post(params, callback);
    }

    /**
     * 只更新已显示的通知；没有给出的键沿用显示时的值。
     */
    public static void updateNotification(NotifyParams params, NotifyCallback callback) {
        // A missing id, or an id that was never shown or has been cancelled, replies -1.
        NotifyParams old = params.get("id") == null ? null : shown.get(params.get("id"));
        if (old == null) {
            reply(callback, -1, "通知不存在", idOf(params));
            return;
        }
        // Example: id "5" was shown with title "A" and progress "10". An update with id "5" and
        // progress "50" shows title "A" and progress "50". A null value always means keep, so a
        // key cannot be cleared this way.
        NotifyParams merged = new NotifyParams();
        merged.put("id", params.get("id"));
        for (String key : KEYS) {
            merged.put(key, params.get(key) != null ? params.get(key) : old.get(key));
        }
        post(merged, callback);
    }

    public static void cancelNotification(NotifyParams params, NotifyCallback callback) {
        if (context == null) {
            reply(callback, -1, "通知未初始化", idOf(params));
            return;
        }
        try {
            // A missing or non-numeric id throws here and is reported as -1 with the exception
            // message.
            int id = Integer.parseInt(params.get("id"));
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
            // Forgetting the params makes a later update for this id reply -1.
            shown.remove(params.get("id"));
            reply(callback, 1, "", idOf(params));
        } catch (Throwable e) {
            reply(callback, -1, "取消通知失败：" + e.getMessage(), idOf(params));
        }
    }

    public static void setNotificationStateListener(NotifyParams params, NotifyCallback callback) {
        // params is unused. A new listener replaces the old one, and null stops click reporting.
        stateCallback = callback;
    }

    public static void release() {
        if (context != null) {
            unregister(context, clickReceiver);
        }
        NetworkStateHelper.release();
        // Entries in shown are kept across release.
        stateCallback = null;
        context = null;
    }

    private static void post(NotifyParams p, NotifyCallback callback) {
        if (context == null) {
            reply(callback, -1, "通知未初始化", idOf(p));
            return;
        }
        try {
            // The id string must parse as an int; it is both the system notification id and the
            // PendingIntent request code.
            int id = Integer.parseInt(p.get("id"));
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
            int icon = context.getApplicationInfo().icon;
            // Uses a system icon when the app has none. Only the text "false", in any case, turns
            // off click-to-cancel or makes the notification ongoing. A missing or other value
            // keeps auto-cancel and swipe-to-dismiss.
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                    .setContentTitle(p.get("contentTitle"))
                    .setContentText(p.get("contentText"))
                    .setAutoCancel(!"false".equalsIgnoreCase(p.get("canClickCancel")))
                    .setOngoing("false".equalsIgnoreCase(p.get("canSwipeCancel")));
            // largeIcon is a file path; a path that fails to decode just shows no large icon.
            Bitmap large = TextUtils.isEmpty(p.get("largeIcon")) ? null : BitmapFactory.decodeFile(p.get("largeIcon"));
            if (large != null) {
                builder.setLargeIcon(large);
            }
            // Empty progress means no bar. Otherwise the trimmed text is parsed, e.g. " 40 " gives
            // a bar at 40 of 100, and a non-number throws into the catch.
            int progress = TextUtils.isEmpty(p.get("progress")) ? -1 : Integer.parseInt(p.get("progress").trim());
            if (progress >= 0) {
                builder.setProgress(100, progress, false);
            }
            PendingIntent click = clickIntent(id, p);
            // If openApp finds no launch intent, the notification has no click action.
            if (click != null) {
                builder.setContentIntent(click);
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
            // Stored only after notify succeeds, so a failed post cannot be updated.
            shown.put(p.get("id"), p);
            reply(callback, 1, "", idOf(p));
        } catch (Throwable e) {
            reply(callback, -1, "显示通知失败：" + e.getMessage(), idOf(p));
        }
    }

    /**
     * "openApp"（默认）打开应用；其他类型不打开任何界面，只把点击回报给状态监听。
     */
    private static PendingIntent clickIntent(int id, NotifyParams p) {
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code. FLAG_IMMUTABLE is only defined from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        String type = p.get("clickEventType");
        if (TextUtils.isEmpty(type) || "openApp".equalsIgnoreCase(type)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Using the id as the request code keeps each notification's PendingIntent apart.
            return launch == null ? null : PendingIntent.getActivity(context, id, launch, flags);
        }
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(context.getPackageName() + ACTION_CLICK).setPackage(context.getPackageName());
        intent.putExtra("id", p.get("id"));
        intent.putExtra("contentTitle", p.get("contentTitle"));
        intent.putExtra("contentText", p.get("contentText"));
        intent.putExtra("eventType", type);
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }

    static void register(Context c, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33+ takes an export flag, and not exported keeps other apps from sending to this
            // receiver.
            c.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            c.registerReceiver(receiver, filter);
        }
    }

    static void unregister(Context c, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. It
            // is ignored, so release and a repeat init can call this without checking.
            c.unregisterReceiver(receiver);
        } catch (Throwable e) {
        }
    }

    private static NotifyParams idOf(NotifyParams p) {
        NotifyParams result = new NotifyParams();
        // Replies carry only the id, never the other params.
        result.put("id", p.get("id"));
        return result;
    }

    private static void reply(NotifyCallback callback, int result, String message, NotifyParams params) {
        if (callback != null) {
            callback.onResult(result, message, params);
        }
    }
}
