package com.lanvelor.fnsdk.core.download;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * Hears notification clicks; a click on a download's notification lets a download paused off
 * Wi-Fi continue (FNDownload.resumeOnWifi checks the click event type and the pause).
 */
class DownloadNotificationListener implements SsjjFNListener {
    final FNDownloadManager manager;

    DownloadNotificationListener(FNDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCallback(int code, String message, SsjjFNParams params) {
        // Only success reports that carry params act. Clicks before the download map exists are
        // ignored.
        if (code != 0 || params == null || manager.downloads == null) {
            return;
        }
        // Keys are the string ids from the notification params. An unknown id does nothing.
        FNDownload download = manager.downloads.get(params.get("id"));
        if (download != null) {
            download.resumeOnWifi();
        }
    }
}
