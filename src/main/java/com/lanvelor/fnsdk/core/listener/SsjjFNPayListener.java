/*
 * Has a single onFailed callback with a message; success has no callback here.
 */
package com.lanvelor.fnsdk.core.listener;

/**
 * 支付失败（下单失败或金额格式不正确）。
 */
public interface SsjjFNPayListener {
    void onFailed(String msg);
}
