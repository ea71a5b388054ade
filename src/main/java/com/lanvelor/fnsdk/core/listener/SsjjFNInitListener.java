/*
 * Two outcomes: onSucceed takes nothing, and onFailed takes a reason message.
 */
package com.lanvelor.fnsdk.core.listener;

/**
 * 初始化结果。
 */
public interface SsjjFNInitListener {
    void onSucceed();

    void onFailed(String msg);
}
