/*
 * Holds one static function-name string, FUNC_logout, whose value is "logout".
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * 平台功能名。
 */
public class SsjjFNTag {
    public static String FUNC_logout = "logout";
}
