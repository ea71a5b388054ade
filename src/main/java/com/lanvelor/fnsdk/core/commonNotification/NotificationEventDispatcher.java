/*
 * Passes notification events from NotificationHelper to each non-null listener in
 * FNNotification.notificationListeners. The event's id, contentTitle, contentText and eventType
 * are copied into a fresh SsjjFNParams for each listener.
 */
package com.lanvelor.fnsdk.core.commonNotification;

import com.lanvelor.common.notification.model.NotifyCallback;
import com.lanvelor.common.notification.model.NotifyParams;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

class NotificationEventDispatcher implements NotifyCallback {
    final FNNotification notification;

    NotificationEventDispatcher(FNNotification notification){
        this.notification = notification;
    }

    @Override
    public void onResult(int result, String message, NotifyParams notificationMsg) {
        for (SsjjFNListener notificationListener : notification.notificationListeners) {
            // Only result 1 is forwarded, always as code 0 with an empty message; every other
            // result is dropped without calling any listener.
            if (notificationListener != null && result == 1) {
                SsjjFNParams params = new SsjjFNParams();
                params.put("id", notificationMsg.get("id"));
                params.put("contentTitle",
                        notificationMsg.get("contentTitle"));
                params.put("contentText",
                        notificationMsg.get("contentText"));
                params.put("eventType", notificationMsg.get("eventType"));
                notificationListener.onCallback(0, "", params);
            }
        }
    };
}
