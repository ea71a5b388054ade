/*
 * Receives each real-name request's outcome as a success call or a failure call.
 */
package com.lanvelor.fn.common.realname;

/**
 * 实名服务请求结果回调。
 */
public interface IRealResultCallback {

    void onSuccess(int code, String message, String type, Object data);

    void onFail(int code, String message);
}
