/*
 * Reports the current network code as the string "networkState" and forwards connectivity changes
 * to one listener. It takes its Context from NotificationHelper, which calls register after init
 * and release on release. register attaches the single shared receiver to that context at most
 * once. Each broadcast builds the state again from the context given to the receiver.
 */
package com.lanvelor.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lanvelor.common.network.NetworkUtil;
import com.lanvelor.common.notification.model.NotifyCallback;
import com.lanvelor.common.notification.model.NotifyParams;

/**
 * 网络状态（"networkState"：-1 无网络，1 WiFi，2 其他）及其变化；用 NotificationHelper.init 给出的 Context。
 */
public class NetworkStateHelper {

    private static NotifyCallback callback;
    /**
     * The context the receiver is registered on, or null. It lets register skip a repeat and lets
     * release unregister the right context.
     */
    private static Context registered;

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Read once so the null check and the call see the same listener.
            NotifyCallback cb = callback;
            if (cb != null) {
                cb.onResult(1, "", state(c));
            }
        }
    };

    public static void getNetworkState(NotifyCallback cb) {
        Context context = NotificationHelper.context;
        if (context == null) {
            // Before NotificationHelper.init, this replies -1 with empty params.
            cb.onResult(-1, "未初始化", new NotifyParams());
            return;
        }
        cb.onResult(1, "", state(context));
    }

    /**
     * 只保留一个监听，新设的替换旧的。
     */
    public static void setNetworkStateListener(NotifyCallback cb) {
        callback = cb;
        // Takes effect at once if NotificationHelper is initialised, otherwise when init calls
        // register. A null listener leaves the receiver registered, and broadcasts are then
        // ignored.
        register();
    }

    static void register() {
        Context context = NotificationHelper.context;
        // Skips when nothing would listen, when there is no context yet, or when the receiver is
        // already registered on this context.
        if (callback == null || context == null || context == registered) {
            return;
        }
        // Drops any registration on an older context first.
        release();
        NotificationHelper.register(context, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = context;
    }

    static void release() {
        if (registered != null) {
            NotificationHelper.unregister(registered, receiver);
            registered = null;
        }
    }

    private static NotifyParams state(Context context) {
        NotifyParams params = new NotifyParams();
        // The value is the code as a string, e.g. "1" for WiFi.
        params.put("networkState", NetworkUtil.getNetworkState(context) + "");
        return params;
    }
}
