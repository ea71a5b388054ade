/*
 * Runs one resumable HTTP file download per instance and reports its progress to a list of
 * listeners and, optionally, to a status notification. startDownload checks the context, params,
 * URL, storage and free space, stops any earlier task, then runs a DownloadTask on a shared pool.
 * The task probes the length with HEAD, resumes from the bytes already on disk with a Range
 * request, and makes up to six passes. Progress goes through AsyncTask's progress callback to
 * DownloadReporter, which updates downloadedSize and progress. Pause, resume, cancel and the
 * network-state listener coordinate through the state field and the task's cancelled flag.
 */
package com.lanvelor.fnsdk.core.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvelor.common.network.NetworkUtil;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.UpdateUtil;
import com.lanvelor.fnsdk.core.commonNotification.FNNotification;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FNDownload {

    /**
     * Shared by every instance, so at most three downloads transfer at once; further tasks wait in
     * the pool's queue until a thread is free.
     */
    private static final Executor threadPool = Executors.newFixedThreadPool(3);

    private Context context;

    /**
     * Parameters of the latest start. Pause and resume write isAutoPauseIfNotWifi back into it, so
     * a restart through resumeDownload, which calls applyParams again, keeps the current choice
     * instead of the caller's original one.
     */
    SsjjFNParams params;

    /**
     * Stays 0 when the id string is not a number, so such downloads share id 0 in notifications
     * and listener reports.
     */
    private int downloadId;

    private long downloadedSize;
    /**
     * -1 means the length is unknown; a HEAD reply of 0 is also stored as -1.
     */
    private long totalSize = -1;

    private String downloadUrl = "";//下载链接
    private String saveName = "";//保存文件名称
    private String saveDir = "";//保存文件夹
    /**
     * Set by DownloadTask once the target file exists; it stays null until the first pass gets
     * that far.
     */
    private String filePath;//下载后文件的路径(包括文件名)
    private String largeIcon;

    private String downloadingTitle;
    private String finishTitle;
    private String finishDesc;
    private String failTitle;
    private String failDesc;
    private String pauseNormalDesc;
    private String pauseNoWifiDesc;
    private String pauseNoNetworkDesc;
    private String pauseTitle;
    private String sizeUnit;
    private String speedUnit;

    /**
     * Last percentage from updateProgress, reused when a paused notification is posted.
     */
    private int progress;

    /**
     * 0 before any start, 1 while running, 2 when paused, 3 when finished. Listeners see "4" on
     * cancel, but this field is not changed then.
     */
    int state = 0;

    private boolean needNotification = true;//是否需要通知 true 弹出通知
    boolean autoPauseIfNotWifi = true;//是否在没有无线网的情况下停止下载
    private boolean needFinishNoti = true;//是否在下载完成后弹出提示 true 弹出，false 不弹出
    private boolean needFailNoti = true;//是否在下载失败后弹出提示，true 弹出，false 不弹出
    private boolean notiWhenForeground = false;//进入前台是否显示通知

    /**
     * Notifications are posted only while this or notiWhenForeground is true; setForeground
     * ignores updates when notiWhenForeground is set.
     */
    private boolean foreground = false;
    /**
     * Any pause reason other than "normalPause" sets this; resumeOnWifi resumes only pauses marked
     * this way.
     */
    boolean autoPaused = false;//是否是自动暂停的
    private String clickEventType = "";//自定义事件

    private DownloadTask downloadTask;
    private AutoResumeListener resumeListener;

    private List<SsjjFNListener> listeners;

    /**
     * A non-numeric id is swallowed and downloadId keeps its default of 0.
     */
    public FNDownload(String id, Context context, List<SsjjFNListener> listeners) {
        try {
            downloadId = Integer.parseInt(id);
        } catch (Throwable e) {
        }
        this.context = context;
        this.listeners = listeners;
    }

    private String fetchFileName(String downloadUrl) {
        String name = "";
        if (!TextUtils.isEmpty(downloadUrl)) {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("HEAD");
                conn.setRequestProperty("Connection", "close");
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                String fileName = conn.getURL().getPath();
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                conn.disconnect();
                name = fileName;
            } catch (Throwable e) {
                name = FNDownloadUtils.md5Encryption(downloadUrl);
            }
        }
        return name;
    }

    /**
     * Every non-null listener receives the same code, message and params object, in list order.
     */
    private void notifyListeners(int code , String msg , SsjjFNParams params){
        if (listeners != null && !listeners.isEmpty()) {
            for (SsjjFNListener l : listeners) {
                if(l != null){
                    l.onCallback(code, msg, params);
                }
            }
        }
    }

    /**
     * Must run before getRemainingSize and DownloadTask, which read saveDir, saveName and
     * downloadUrl. Files go under the app's external files dir plus a subfolder, "download" by
     * default. Each other setting falls back to the default shown when absent.
     */
    private void applyParams(SsjjFNParams params) {
        if (params == null) { return; }
        this.params = params;
        saveDir =  context.getExternalFilesDir(null) + File.separator + params.get("saveSubDir", "download");
        downloadUrl = params.get("downloadUrl");
        saveName = params.get("saveName");
        //如果文件保存名称为空，则使用Url的fileName作为保存名称
        if (TextUtils.isEmpty(saveName)) { saveName = fetchFileName(downloadUrl);}

        needNotification = params.get("isNeedNotification" , true);
        autoPauseIfNotWifi = params.get("isAutoPauseIfNotWifi" , true);
        downloadingTitle = params.get("notiDownloadingTitle", "下载资源中");

        needFinishNoti = params.get("isNeedFinishNoti", true);//是否需要显示完成通知
        finishTitle = params.get("notiFinishTitle", "下载完成");//完成时通知标题
        finishDesc = params.get("notiFinishDesc", "");//完成时通知描述

        needFailNoti = params.get("isNeedFailNoti", true);//是否需要显示失败通知
        failTitle = params.get("notiFailTitle", "下载资源失败");//失败时通知标题
        failDesc = params.get("notiFailDesc", "");//失败时通知描述

        pauseTitle = params.get("notiPauseTitle" , "下载资源中");//下载暂停时的通知标题
        pauseNormalDesc = params.get("notiPauseNormalDesc" , "已暂停");//下载暂停时的通知描述
        pauseNoWifiDesc = params.get("notiPauseNoWifiDesc" , "已暂停");//下载暂停时的通知描述
        pauseNoNetworkDesc = params.get("notiPauseNoNetworkDesc" , "已暂停");

        speedUnit = params.get("notiSpeedUnit");
        sizeUnit = params.get("notiSizeUnit");

        largeIcon = params.get("notiLargeIcon");

        notiWhenForeground = params.get("isNeedNotiWhenFrontground" , false);

        clickEventType = params.get("clickNotiEventType", "");
    }

    private void pauseDownload(String reason , String desc){
        // The reason is compared case-insensitively; "noWifiPause" and "noNetworkPause" both count
        // as automatic pauses.
        autoPaused = !reason.equalsIgnoreCase("normalPause");
        if (downloadTask != null) {
            // Saved so that startDownload, run later by resumeDownload, rereads the current value
            // through applyParams.
            params.put("isAutoPauseIfNotWifi" , autoPauseIfNotWifi + "");
            // Setting cancelled makes the transfer loop exit at its next check. The guard makes a
            // repeated pause a no-op, so listeners get one paused report per task.
            if (!downloadTask.cancelled) {
                this.state = 2;
                downloadTask.cancelled = true;
                SsjjFNParams sreturn = new SsjjFNParams();
                sreturn.put("id", downloadId + "");
                // Float division gives the percentage; for example, 2500 of 10000 bytes gives 25.
                sreturn.put("progress", (int) ((float) downloadedSize / totalSize * 100) + "");//下载百分比
                sreturn.put("curSize", downloadedSize + "");
                sreturn.put("totalSize", totalSize + "");
                sreturn.put("filePath" , filePath);
                sreturn.put("downloadState", "2");
                sreturn.put("networkState", getNetworkState() + "");
                notifyListeners(0, "下载已暂停", sreturn);
                if (needNotification && (notiWhenForeground || foreground)) {
                    // Automatic pauses remove the ongoing notification before the paused one is
                    // posted; a user pause just replaces it.
                    if (!reason.equalsIgnoreCase("normalPause")) {
                        FNDownloadNotificationUtils.cancelNotification(downloadId);
                    }
                    // A no-Wi-Fi pause with the continueDownloadIfNotWifi click type posts the
                    // paused notification with the "doNothing" event and a false flag; all other
                    // pauses use the shorter overload.
                    if (reason.equalsIgnoreCase("noWifiPause") && clickEventType.equalsIgnoreCase("continueDownloadIfNotWifi")) {
                        FNDownloadNotificationUtils.showNotification(downloadId, pauseTitle, desc, progress, largeIcon, "doNothing" , false);
                    }else {
                        FNDownloadNotificationUtils.showNotification(downloadId, pauseTitle, desc, progress, largeIcon);
                    }
                }
            }
        } else {
            // Pausing before any start reports code 1 with empty params.
            notifyListeners(1, "任务未开始", new SsjjFNParams());
        }
    }

    /**
     * Only a paused download restarts. The restart goes through startDownload with the stored
     * params, which stops the old task and starts a new one that resumes from the file length on
     * disk.
     */
    private void resumeDownload(){
        if (downloadTask != null) {
            params.put("isAutoPauseIfNotWifi", autoPauseIfNotWifi+"");
            //非暂停状态不用开启
            if (state == 2) {
                this.state = 1;
                startDownload(params);
            }
        } else {
            notifyListeners(1, "任务未开始", new SsjjFNParams());
        }
    }

    /**
     * Returns 3 without a context, otherwise NetworkUtil's value. Elsewhere -1 is checked before a
     * no-network pause and anything but 1 triggers a no-Wi-Fi pause.
     */
    private int getNetworkState(){
        if(context == null){
            return 3;
        }
        return NetworkUtil.getNetworkState(context);
    }

    /**
     * Bytes still needed, for the free-space check. Only when the length is unknown (-1) does it
     * send a HEAD request, on the calling thread, and reread the saved file's length. For example,
     * a length of 5000 with 1000 bytes saved returns 4000. If the probe throws, the fields keep
     * their values.
     */
    private long getRemainingSize(){
        if(totalSize == -1){
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
                conn.setRequestMethod("HEAD");
                conn.setRequestProperty("Connection", "close");
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                int fileSize = conn.getContentLength();
                // getContentLength returns -1 when no length is sent; 0 is also mapped to -1.
                if (fileSize == 0) {
                    totalSize = -1;
                }else{
                    totalSize = fileSize;
                }
                conn.disconnect();
                File file = new File(saveDir);
                if (file.exists()) {
                    File apkFile = new File(saveDir + File.separator + saveName);
                    if (apkFile.exists()) {
                        downloadedSize = apkFile.length();
                    } else {
                        downloadedSize = 0L;
                    }
                }
            }catch (Throwable e){
            }
        }
        return totalSize - downloadedSize;
    }

    /**
     * Skipped before any start (params null) and when notifications always show. Clearing
     * foreground stops later progress updates from posting it again.
     */
    void hideNotification() {
        if (params != null && !notiWhenForeground) {
            FNDownloadNotificationUtils.cancelNotification(downloadId);
            foreground = false;
        }
    }

    void setForeground(boolean amForeground) {
        if (!notiWhenForeground) {
            this.foreground = amForeground;
        }
    }

    /**
     * Resumes only a download that is paused, was paused automatically, uses the
     * continueDownloadIfNotWifi click type, and now has some network.
     */
    void resumeOnWifi() {
        if (state == 2) {
            if (clickEventType.equalsIgnoreCase("continueDownloadIfNotWifi") && autoPaused) {
                if (getNetworkState() != -1) {
                    // Turned off so the resumed task does not pause again for lack of Wi-Fi;
                    // resumeDownload stores this in params before applyParams runs.
                    autoPauseIfNotWifi = false;
                    resumeDownload();
                }
            }
        }
    }

    /**
     * Stops the task and removes the notification; with clearData it also deletes the saved file.
     * If filePath is still null, File's constructor throws and the catch reports code 1.
     */
    public void cancelDownload(boolean clearData){
        boolean dataClear = false;
        try {
            clearDownload();
            FNDownloadNotificationUtils.cancelNotification(downloadId);
            if (clearData) {
                dataClear = new File(filePath).delete();
            }
            SsjjFNParams sreturn = new SsjjFNParams();
            sreturn.put("id", downloadId + "");
            // Zeroed figures are reported only when the delete succeeded; otherwise the last known
            // size and percentage are kept.
            if (dataClear) {
                sreturn.put("progress", 0 + "");
                sreturn.put("curSize", 0 + "");
                sreturn.put("totalSize", totalSize + "");
            }else {
                sreturn.put("progress", (int) ((float) downloadedSize / totalSize * 100) + "");//下载百分比
                sreturn.put("curSize", downloadedSize + "");
                sreturn.put("totalSize", totalSize + "");
            }
            sreturn.put("filePath" , filePath);
            sreturn.put("downloadState", "4");
            sreturn.put("networkState", getNetworkState() + "");
            sreturn.put("isDataClean", dataClear + "");
            notifyListeners(0, "下载已取消", sreturn);
        } catch (Throwable e) {
            e.printStackTrace();
            SsjjFNParams sreturn = new SsjjFNParams();
            sreturn.put("id", downloadId + "");
            notifyListeners(1, "下载取消失败" + " msg: " + e.getMessage(), sreturn);
        }
    }

    /**
     * The flag is set first so the transfer loop stops at its next check; cancel(true) also
     * interrupts the worker. Dropping the reference makes later pause and resume calls report that
     * no task exists.
     */
    public void clearDownload(){
        if (downloadTask != null) {
            downloadTask.cancelled = true;
            if (!downloadTask.isCancelled()) {
                downloadTask.cancel(true);
            }
            downloadTask = null;
        }
    }

    /**
     * Checks run in order: context, params, URL, storage, free space. Each failure reports code 1
     * and returns before any task starts.
     */
    public void startDownload(SsjjFNParams paras) {
        String res = "";
        if (context == null) {
            res = "初始化失败";
            notifyListeners(1, res, new SsjjFNParams());
            return;
        } else if (paras == null) {
            res = "params为空";
            SsjjFNParams returnParams = new SsjjFNParams();
            returnParams.put("id", downloadId + "");
            notifyListeners(1, res, returnParams);
            return;
        }

        // The old task reads this object's fields while it runs, so it is stopped before
        // applyParams overwrites them.
        clearDownload();

        applyParams(paras);

        //如果下载链接为空或者下载连接不是已http开头的，就不支持下载
        if (TextUtils.isEmpty(downloadUrl) || !downloadUrl.startsWith("http")) {
            res = "url不合法";
            SsjjFNParams returnParams = new SsjjFNParams();
            returnParams.put("id", downloadId + "");
            notifyListeners(1, res, returnParams);
            return;
        }

        //没有sd卡，也不支持下载
        if (!FNDownloadUtils.checkSD(context)) {
            res = "没有sd卡，无法下载";
            SsjjFNParams returnParams = new SsjjFNParams();
            returnParams.put("id", downloadId + "");
            notifyListeners(1, res, returnParams);
            return;
        }

        // getRemainingSize may open a HEAD request here, on the calling thread, when the length is
        // still unknown.
        if (!UpdateUtil.isSDStorageEnough(getRemainingSize())) {
            res = "磁盘空间不足，请清理后重试";
            SsjjFNParams returnParams = new SsjjFNParams();
            returnParams.put("id", downloadId + "");
            notifyListeners(1, res, returnParams);
            return;
        }

        this.state = 1;

        // Each start gets a fresh reporter and task; the task constructor points the shared resume
        // listener at the new task.
        DownloadReporter downloadReporter = new DownloadReporter();
        downloadTask = new DownloadTask(downloadReporter);
        //启用download线程
        if (downloadTask != null) {
            try {
                // If the executor call throws, the task falls back to AsyncTask's default execute.
                downloadTask.executeOnExecutor(threadPool);
            }catch (Exception e){
                downloadTask.execute();
                e.printStackTrace();
            }
        }
    }

    public void toggleDownload(SsjjFNParams params){
        if (params != null) {
            //是否在没有无线网的情况下停止下载
            String canPause = params.get("isAutoPauseIfNotWifi");
            try{
                if("true".equalsIgnoreCase(canPause)){
                    autoPauseIfNotWifi = true;
                }else if("false".equalsIgnoreCase(canPause)){
                    autoPauseIfNotWifi = false;
                }
            }catch(Throwable e){}
            int state = params.get("downloadState" , 1);
            if(state != 2) {
                resumeDownload();
            }else{
                pauseDownload("normalPause" , pauseNormalDesc);
            }
        }
    }

    /**
     * Runs on the thread where AsyncTask delivers progress and results, the main thread, and turns
     * transfer progress into notification text and listener reports.
     */
    private class DownloadReporter {

        /**
         * bytes is the count read since the previous report, about one second earlier, so it is
         * shown as a per-second speed. With no unit set, 524288 bytes give "0.5" MB, which starts
         * with "0", so it becomes "512KB/S"; 500 bytes fall through to "500B/S". NumberFormat
         * follows the device locale, so the decimal mark may vary.
         */
        private void updateProgress(long bytes) {
            progress = (int) ((float) downloadedSize / totalSize * 100);
            if(needNotification && (notiWhenForeground || foreground)){
                if (progress < 100) {
                    NumberFormat formart = NumberFormat.getNumberInstance();// 设定格式
                    formart.setMaximumFractionDigits(2);// 设置小数位数，控制留多少位小数
                    String formatS , unitS;
                    float spKb = bytes / 1024f;
                    if("MB".equalsIgnoreCase(speedUnit)){
                        formatS = formart.format(spKb / 1024f);
                        unitS = "MB";

                    }else if("KB".equalsIgnoreCase(speedUnit)){
                        formatS = (bytes / 1024l) + "";
                        unitS = "KB";
                    }else if("B".equalsIgnoreCase(speedUnit)){
                        formatS = bytes + "";
                        unitS = "B";
                    }else {
                        //下载速度默认为MB，不足1MB时改用更小的单位
                        formatS = formart.format(spKb / 1024f);
                        unitS = "MB";
                        if(formatS.startsWith("0")){
                            //kb为单位
                            formatS = (bytes / 1024l) + "";
                            unitS = "KB";
                            if(formatS.startsWith("0")){
                                //b为单位
                                formatS = bytes + "";
                                unitS = "B";
                            }
                        }
                    }
                    String desc = formatS + unitS+"/S";

                    String curSizeFormat, totalSizeFormat , unitSize;
                    // An unset or unknown size unit falls back to MB with up to two decimals; for
                    // example, 1572864 of 5242880 bytes shows "1.5MB/5MB".
                    if("kb".equalsIgnoreCase(sizeUnit)){
                        //kb为单位
                        curSizeFormat = (downloadedSize / 1024l) + "";
                        totalSizeFormat = (totalSize / 1024l) + "";
                        unitSize = "KB";
                    }else if("b".equalsIgnoreCase(sizeUnit)){
                        //b为单位
                        curSizeFormat = downloadedSize + "";
                        totalSizeFormat = totalSize + "";
                        unitSize = "B";
                    }else {
                        //MB为单位
                        curSizeFormat = formart.format((downloadedSize / 1024f / 1024f));
                        totalSizeFormat = formart.format((totalSize / 1024f / 1024f));
                        unitSize = "MB";
                    }

                    String curAndTotal = curSizeFormat + unitSize + "/" + totalSizeFormat + unitSize;

                    FNDownloadNotificationUtils.showNotification(downloadId, downloadingTitle, desc + " " + curAndTotal, progress, largeIcon, "openApp" , false);
                } else {
                    // At exactly 100 the ongoing notification is swapped for the finish one when
                    // needFinishNoti is set; values above 100 post nothing.
                    if (progress == 100) {
                        FNDownloadNotificationUtils.cancelNotification(downloadId);
                        if (needFinishNoti) {
                            FNDownloadNotificationUtils.showNotification(downloadId, finishTitle, finishDesc, -1, largeIcon);
                        }
                    }
                }
            }
            // Listeners get a running report on every call, whether or not a notification was
            // posted.
            SsjjFNParams sreturn = new SsjjFNParams();
            sreturn.put("id", downloadId + "");
            sreturn.put("progress", progress + "");	//下载百分比
            sreturn.put("curSize", downloadedSize + "");
            sreturn.put("totalSize", totalSize + "");
            sreturn.put("downloadState", "1");
            sreturn.put("filePath" , filePath);
            sreturn.put("networkState" , getNetworkState() + "");
            notifyListeners(0, "下载资源中", sreturn);
        }

        /**
         * Setting downloadedSize to totalSize makes updateProgress compute 100 and post the finish
         * notification. Listeners therefore get a state-1 report at 100 followed by this state-3
         * report.
         */
        synchronized void onFinished() {
            state = 3;
            downloadedSize = totalSize;
            updateProgress(0);
            SsjjFNParams sreturn = new SsjjFNParams();
            sreturn.put("id", downloadId +"");
            sreturn.put("progress", "100");
            sreturn.put("curSize", downloadedSize+"");
            sreturn.put("totalSize", totalSize+"");
            sreturn.put("downloadState", "3");
            sreturn.put("filePath" , filePath);
            sreturn.put("networkState", getNetworkState() + "");
            notifyListeners(0, "下载完成", sreturn);
        }

        /**
         * A 0 count adds nothing but still refreshes the notification and reports.
         */
        synchronized void addProgress(long bytes) {
            downloadedSize += bytes;
            updateProgress(bytes);
        }

        /**
         * Listeners are told first. An "auto" title or description is replaced by the error text;
         * since the field is overwritten, later failures reuse that first message until
         * applyParams runs again.
         */
        synchronized void onFailed(String error) {
            SsjjFNParams sreturn = new SsjjFNParams();
            sreturn.put("id", downloadId + "");
            notifyListeners(1, "" + error, sreturn);
            if (needNotification && (notiWhenForeground || foreground)) {
                if("auto".equalsIgnoreCase(failDesc)) {
                    failDesc = error;
                }
                if("auto".equalsIgnoreCase(failTitle)){
                    failTitle = error;
                }
                FNDownloadNotificationUtils.cancelNotification(downloadId);
                if (needFailNoti) {
                    FNDownloadNotificationUtils.showNotification(downloadId , failTitle, failDesc, -1, largeIcon);
                }
            }
        }

        /**
         * Does nothing, so a stopped task sends no result report; pause and cancel send their own.
         */
        synchronized void onStopped() {}
    }

    /**
     * doInBackground runs download on a pool thread; publishProgress reaches the reporter through
     * handleProgress, and the return value through handleResult. cancelled is volatile because
     * pause and clear set it from other threads while the loop polls it.
     */
    class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        volatile boolean cancelled= false;
        DownloadReporter reporter;
        /**
         * Holds the last pass's error; handleResult passes it to onFailed.
         */
        String errorMessage = "";

        public DownloadTask(DownloadReporter reporter) {
            this.reporter = reporter;
            // The first task registers this download's network-state listener; each later task takes
            // the place of the earlier one in it.
            if (resumeListener == null) {
                resumeListener = new AutoResumeListener(this , FNDownload.this);
                FNNotification.getInstance().setCallbackNetworkState(null , resumeListener);
            }
            resumeListener.task = this;
        }

        /**
         * Makes up to six passes. A pass that streams to the end breaks out whatever the size
         * check says; a pass that throws is logged and retried after 2.5 seconds. Cancelling ends
         * the loop at the next check.
         */
        protected Boolean download(String... params) {
            boolean success = false;
            int tries = 0;
            do {
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("HEAD");
                    conn.setRequestProperty("Connection", "close");
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    int fileSize = conn.getContentLength();
                    // totalSize is updated each pass, while the local fileSize keeps the raw
                    // value, so 0 stays 0 locally.
                    totalSize = fileSize;
                    if (totalSize == 0) {
                        totalSize = -1;
                    }
                    conn.disconnect();

                    File file = new File(saveDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    file = new File(saveDir + File.separator + saveName);
                    if (!file.exists()) {
                        file.createNewFile();
                    } else {
                        // The preferences map MD5(file path) to MD5(URL). A file recorded for a
                        // different URL is emptied and downloaded again; an unrecorded file is
                        // kept and resumed.
                        SharedPreferences downloadSharedPreferences = context.getSharedPreferences("fnDownloadSavePath", Context.MODE_PRIVATE);
                        String downloadUrlMD5 = downloadSharedPreferences.getString(FNDownloadUtils.md5Encryption(file.getAbsolutePath()), "");
                        if (!TextUtils.isEmpty(downloadUrlMD5) && !downloadUrlMD5.equalsIgnoreCase(FNDownloadUtils.md5Encryption(downloadUrl))) {
                            LogUtil.i("下载文件名相同，下载url不同，删除原先存在的文件");
                            file.delete();
                            file.createNewFile();
                        }
                    }

                    // Recorded on every pass so a later start can tell whether the file belongs to
                    // this URL.
                    SharedPreferences downloadSharedPreferences = context.getSharedPreferences("fnDownloadSavePath", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = downloadSharedPreferences.edit();
                    editor.putString(FNDownloadUtils.md5Encryption(file.getAbsolutePath()), FNDownloadUtils.md5Encryption(downloadUrl));
                    editor.apply();

                    filePath = file.getAbsolutePath();

                    if(cancelled){
                        break;
                    }

                    // The resume point is the length already on disk.
                    long exist = file.length();
                    downloadedSize = exist;

                    if(needNotification && (notiWhenForeground || foreground)){
                        int progress = (int) ((float) exist / fileSize * 100);
                        FNDownloadNotificationUtils.showNotification(downloadId, downloadingTitle, "", progress, largeIcon);
                    }

                    LogUtil.i("exist len: " + exist);
                    LogUtil.i("total len: " + fileSize);

                    // A file already at the full length needs no transfer: one zero progress
                    // update, then success.
                    if (fileSize > 0 && exist == fileSize) {
                        publishProgress(0);
                        return true;
                    } else if (cancelled) {
                        break;
                    } else if (fileSize > 0 && exist > fileSize) {
                        LogUtil.i("len err, start > total");
                        File f = new File(file.toString());
                        f.delete();
                        f.createNewFile();
                        downloadedSize = 0;
                        exist = 0;
                    }

                    //文件大小未知且有网络时，计一次失败后重新获取大小
                    if(fileSize == -1 && getNetworkState() != -1){
                        throw new IOException("无法获取文件大小");
                    }

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Referer", url.toString());
                    if (fileSize > 0 && exist <= fileSize) {
                        // This resumes from the bytes already on disk. For example, with 1000
                        // bytes saved and a length of 5000, the request is "bytes=1000-4999" (the
                        // end is inclusive). No Range header is sent when the length is -1.
                        String range = "bytes=" + exist + "-" + (fileSize - 1);
                        conn.setRequestProperty("RANGE", range);
                    } else if (fileSize == 0) {
                        String range = "bytes=" + exist + "-";
                        conn.setRequestProperty("RANGE", range);
                    }
                    InputStream inputStream = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    long oldTime = System.currentTimeMillis();

                    if(cancelled){
                        break;
                    }

                    // Seeking to the saved length makes new bytes follow those already on disk.
                    RandomAccessFile accessor = new RandomAccessFile(file, "rw");
                    accessor.seek(exist);
                    int bytesSinceReport = 0;
                    int len;
                    while (true) {
                        len = inputStream.read(buffer);
                        bytesSinceReport += len;
                        if(cancelled){
                            break;
                        }
                        if (len <= 0) {
                            publishProgress(0);
                            break;
                        }
                        long nowTime = System.currentTimeMillis();
                        // About once a second: if the network is not Wi-Fi, auto-pause is on and
                        // the task is running, pauseDownload sets cancelled and the loop exits
                        // after this chunk is written; otherwise the bytes since the last report
                        // are published as speed.
                        if (nowTime - oldTime >= 1000) {
                            if(getNetworkState() != 1 && autoPauseIfNotWifi && state == 1){
                                pauseDownload("noWifiPause" , pauseNoWifiDesc);
                            }else{
                                oldTime = System.currentTimeMillis();
                                publishProgress(bytesSinceReport);
                                bytesSinceReport = 0;
                            }
                        }
                        accessor.write(buffer, 0, len);
                        if(cancelled){
                            break;
                        }
                    }
                    // A pass succeeds only if the file ends at the reported length; with a raw
                    // length of 0, reaching end of stream decides. A length of -1 never matches.
                    boolean correctSize = accessor.length() == fileSize;
                    if(fileSize == 0){correctSize = len <= 0 ? true : false;}
                    if (correctSize) {
                        success = true;
                    }else{
                        errorMessage = "下载校验大小失败";
                    }
                    accessor.close();
                    inputStream.close();
                    break;
                } catch (MalformedURLException e) {
                    errorMessage = "下载失败(3001)，下载链接请求异常";
                    String m = e.getMessage();
                    if (!TextUtils.isEmpty(m)) {
                        errorMessage += "， " + m;
                    }
                } catch (IOException e) {
                    errorMessage = "下载失败(3002)，文件读写异常或网络异常";
                    String m = e.getMessage();
                    if (!TextUtils.isEmpty(m)) {
                        errorMessage += "， " + m.toLowerCase();
                        // A permission-denied message replaces the generic text with a hint to
                        // grant storage permission.
                        if(m.toLowerCase().contains("permission") && m.toLowerCase().contains("denied")){
                            errorMessage = "下载失败，没有开启{存储}权限。权限设置路径：设置->应用->权限->存储";
                        }
                    }
                } catch (Exception e) {
                    errorMessage = "下载失败(3003)";
                    String m = e.getMessage();
                    if (!TextUtils.isEmpty(m)) {
                        errorMessage += "， " + m;
                    }
                }
                LogUtil.i("errMsg" + errorMessage);
                // No sleep follows the sixth pass. From the fourth failed pass on, having no
                // network (-1) triggers a noNetworkPause, which sets cancelled and ends the loop.
                tries++;
                if (tries < 6) {
                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException ie) {
                    }
                }
                if (tries > 3 && getNetworkState() == -1) {
                    pauseDownload("noNetworkPause" , pauseNoNetworkDesc);
                }
            } while (tries < 6 && !cancelled);

            return success;
        }

        /**
         * Updates arriving after a pause or cancel are dropped.
         */
        protected void handleProgress(Integer... values) {
            if (cancelled) { return; }
            reporter.addProgress(values[0]);
        }

        protected void handleResult(Boolean success) {
            if (reporter == null) { return; }
            if (cancelled) {
                reporter.onStopped();
                return;
            }
            File file = new File(saveDir + File.separator + saveName);
            LogUtil.i(file.length() + "");
            LogUtil.i(totalSize + "");
            // Completion is decided from the file length on disk against the total size, not from
            // the returned success flag. A file of the expected length counts as finished even
            // after a failed last pass. With no length given (-1), the pass's own result decides.
            boolean correctSize = totalSize == -1 ? success : file.length() == totalSize;
            if (correctSize) {
                reporter.onFinished();
            } else {
                reporter.onFailed(errorMessage);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            handleProgress(values);
        }

        /**
         * AsyncTask calls this instead of onPostExecute after cancel(true).
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            reporter.onStopped();
        }
    }

}
