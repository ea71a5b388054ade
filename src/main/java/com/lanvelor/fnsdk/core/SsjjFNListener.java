/*
 * Single callback with a result code, message and parameters; the notification callbacks send 0
 * for success.
 */
package com.lanvelor.fnsdk.core;

/**
 * 平台通用回调。
 */
public interface SsjjFNListener {
    void onCallback(int code, String message, SsjjFNParams params);
}
