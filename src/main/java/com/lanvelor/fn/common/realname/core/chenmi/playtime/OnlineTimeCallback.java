/*
 * Handles the server's reply to a report of the player's online time for the day, and on success
 * feeds the returned record back into the shared OnlineTimeManager. The manager's record is
 * cleared, recording restarts from the returned time, and the remaining play time is applied for
 * the manager's current day.
 */
package com.lanvelor.fn.common.realname.core.chenmi.playtime;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.core.chenmi.model.OnlineTimeRecord;
import com.lanvelor.fn.common.realname.util.LogUtil;

class OnlineTimeCallback implements IRealResultCallback {

    final OnlineTimeManager manager;

    OnlineTimeCallback(OnlineTimeManager manager) {
        this.manager = manager;
    }

    // region handle
    public void handleOnlineTime(int result, String message, String type, String data) {
        // Only replies of type record_online_time are handled, and the result code and message are
        // not checked; if parse returns null, the manager is left untouched.
        if ("record_online_time".equals(type)) {
            OnlineTimeRecord onLineTimeRecord = new OnlineTimeRecord().parse(data);
            if(onLineTimeRecord != null) {

                LogUtil.log("chenMiTask", "上报玩家当天在线时间，刷新时间，" + com.lanvelor.fn.common.realname.util.TimeUtil.formatTime(Long.valueOf(onLineTimeRecord.getTime()).longValue()) + "," + onLineTimeRecord.getSurplusTime());
                // The returned time is used twice: first to clear the stored record for the
                // manager's user, app and token, then as the new starting point for recording.
                manager.clearRecord(manager.userId, manager.appId, Long.valueOf(onLineTimeRecord.getTime()).longValue(), manager.token);
                manager.startRecord(onLineTimeRecord.getTime());
                manager.playSurplusTime(onLineTimeRecord.getSurplusTime(), manager.today);
            }
        }
    }

    // endregion handle


    // region callback

    @Override
    public void onSuccess(int code, String message, String type, Object data) {
        // data must be a String, or the cast throws before handleOnlineTime runs.
        handleOnlineTime(code, message, type, (String) data);
    }

    @Override
    public void onFail(int code, String message) {
        LogUtil.logError("chenMiTask", "上报玩家当天在线时间失败：code" + code + ",msg:" + message);
    }

    // endregion callback
}
