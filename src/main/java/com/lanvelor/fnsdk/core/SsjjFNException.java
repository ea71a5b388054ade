/*
 * Checked exception that carries only a message; getOrderId hands one to its order listener.
 */
package com.lanvelor.fnsdk.core;

/**
 * 平台异常，如下单失败。
 */
public class SsjjFNException extends Exception {

    public SsjjFNException(String message) {
        super(message);
    }
}
