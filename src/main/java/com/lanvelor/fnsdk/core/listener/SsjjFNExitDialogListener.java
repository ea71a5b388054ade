/*
 * Has one no-argument callback, onExit, that carries no result data.
 */
package com.lanvelor.fnsdk.core.listener;

/**
 * 渠道退出框选择了退出。
 */
public interface SsjjFNExitDialogListener {
    void onExit();
}
