package com.lanvelor.fnsdk.core.download;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

class AutoResumeListener implements SsjjFNListener {
    FNDownload.DownloadTask state;
    final FNDownload download;

    AutoResumeListener(FNDownload.DownloadTask state, FNDownload download) {
        this.state = state;
        this.download = download;
    }

    @Override
    public void onCallback(int code, String message, SsjjFNParams params) {
    // Network state "1" resumes any auto-paused download; "2" resumes only if pausing off Wi-Fi is
    // disabled.
    String networkState = params.get("networkState");
    // resume an automatically paused download once the network is back
    if ("1".equalsIgnoreCase(networkState)) {
        // Resumes only a stopped task in state 2 that was paused automatically, never one the user
        // paused.
        if ((state.cancelled) && (download.state == 2)
                && download.autoPaused) {
            download.startDownload(download.params);
        }
    } else if ("2".equalsIgnoreCase(networkState)) {
        if ((state.cancelled) && (download.state == 2)
                && download.autoPaused
                && (!download.autoPauseIfNotWifi))
            download.startDownload(download.params);
    }
}
}
