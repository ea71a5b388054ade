/*
 * getOrderId calls onException when extJson fails to parse as JSON, and otherwise onCompleted with
 * the id.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

/**
 * 下单结果：成功时 Bundle 的 "orderId" 是订单号。
 */
public interface SsjjFNOrderListener {
    void onException(SsjjFNException e);

    void onCompleted(Bundle values);
}
