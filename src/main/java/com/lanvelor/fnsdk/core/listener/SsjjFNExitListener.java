/*
 * Carries no data; implementers get only the onCompleted signal.
 */
package com.lanvelor.fnsdk.core.listener;

/**
 * 退出完成。
 */
public interface SsjjFNExitListener {
    void onCompleted();
}
