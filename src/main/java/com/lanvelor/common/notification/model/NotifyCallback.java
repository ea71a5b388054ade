/*
 * One callback shape shared by notification and network-state results.
 */
package com.lanvelor.common.notification.model;

/**
 * 通知/网络结果回调：result 1 成功，-1 失败。
 */
public interface NotifyCallback {
    void onResult(int result, String message, NotifyParams params);
}
