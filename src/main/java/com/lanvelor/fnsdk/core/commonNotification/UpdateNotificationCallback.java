package com.lanvelor.fnsdk.core.commonNotification;

import com.lanvelor.common.notification.model.NotifyCallback;
import com.lanvelor.common.notification.model.NotifyParams;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

class UpdateNotificationCallback implements NotifyCallback {
    final FNNotification notification;
    final SsjjFNListener listener;

    UpdateNotificationCallback(FNNotification notification, SsjjFNListener listener) {
        this.notification = notification;
        this.listener = listener;
    }

    @Override
    public void onResult(int result, String message, NotifyParams notifyParams) {
        if (listener != null) {
            // Result 1 is reported as code 0, anything else as code 1.
            SsjjFNParams params = new SsjjFNParams();
            params.put("id", notifyParams.get("id"));
            listener.onCallback(result == 1 ? 0 : 1, message, params);
        }
    }
}
