/*
 * Passes one network-state result from NetworkStateHelper to every non-null listener in
 * FNNotification.networkListeners, converting the helper's result code into the listener's code.
 */
package com.lanvelor.fnsdk.core.commonNotification;

import com.lanvelor.common.notification.model.NotifyCallback;
import com.lanvelor.common.notification.model.NotifyParams;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

class NetworkStateDispatcher implements NotifyCallback {
    final FNNotification notification;

    NetworkStateDispatcher(FNNotification notification) {
        this.notification = notification;

    }

    @Override
    public void onResult(int result, String message, NotifyParams networkMsg) {
        for (SsjjFNListener networkListener : notification.networkListeners) {
            if (networkListener != null) {

                SsjjFNParams params = new SsjjFNParams();
                // Result 1 becomes code 0 with networkState copied; -1 becomes code 1 with empty
                // params; any other result calls no listener. Each listener gets its own params
                // object.
                if (result == 1) {
                    params.put("networkState",
                            networkMsg.get("networkState"));
                    networkListener.onCallback(0, message, params);
                } else if (result == -1) {
                    networkListener.onCallback(1, message, params);
                }
            }
        }
    }
}
