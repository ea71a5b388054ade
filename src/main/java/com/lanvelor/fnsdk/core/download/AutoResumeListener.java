/*
 * When a network-state event arrives, restarts a download with its stored params, but only if the
 * given task is cancelled, the download's state equals 2 and it was paused automatically.
 */
package com.lanvelor.fnsdk.core.download;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

class AutoResumeListener implements SsjjFNListener {
    FNDownload.DownloadTask task;
    final FNDownload download;

    AutoResumeListener(FNDownload.DownloadTask task, FNDownload download) {
        this.task = task;
        this.download = download;
    }

    @Override
    public void onCallback(int code, String message, SsjjFNParams params) {
    // params must not be null, since get is called on it directly.
    String networkState = params.get("networkState");
    // resume an automatically paused download once the network is back
    if ("1".equalsIgnoreCase(networkState)) {
        if ((task.cancelled) && (download.state == 2)
                && download.autoPaused) {
            download.startDownload(download.params);
        }
    } else if ("2".equalsIgnoreCase(networkState)) {
        if ((task.cancelled) && (download.state == 2)
                && download.autoPaused
                && (!download.autoPauseIfNotWifi))
            download.startDownload(download.params);
    }
}
}
