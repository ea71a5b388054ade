package com.lanvelor.fnsdk.core.download;

import com.lanvelor.common.notification.NotificationHelper;
import com.lanvelor.common.notification.model.NotifyParams;

public class FNDownloadNotificationUtils {

    public static void cancelNotification(int id) {
        NotifyParams params = new NotifyParams();
        // Values go in as text, e.g. id 7 becomes "7".
        params.put("id", id + "");
        // A null callback means the result of the cancel is not reported.
        NotificationHelper.cancelNotification(params, null);
    }

    /**
     * A click opens the app and clears the notification.
     */
    public static void showNotification(int id, String title, String desc, int progress, String largeIcon) {
        // Defaults: a click opens the app, and a click or a swipe clears the notification.
        showNotification(id, title, desc, progress, largeIcon, "openApp", true);
    }

    /**
     * clickEventType "openApp" opens the app, "doNothing" only reports the click; a progress of -1
     * shows no bar; cancelable lets a click or a swipe clear the notification.
     */
    public static void showNotification(int id, String title, String desc, int progress, String largeIcon,
                                        String clickEventType, boolean cancelable) {
        NotifyParams params = new NotifyParams();
        params.put("id", id + "");
        params.put("contentTitle", title);
        params.put("contentText", desc);
        // The progress is sent as text, so -1 becomes "-1", which shows no bar.
        params.put("progress", progress + "");
        params.put("largeIcon", largeIcon);
        params.put("clickEventType", clickEventType);
        // Both the click flag and the swipe flag follow the single cancelable argument, e.g.
        // "true".
        params.put("canClickCancel", cancelable + "");
        params.put("canSwipeCancel", cancelable + "");
        // A null callback means the result of the show is not reported.
        NotificationHelper.showNotification(params, null);
    }
}
