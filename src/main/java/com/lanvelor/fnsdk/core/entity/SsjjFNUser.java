/*
 * Public fields for a user, handed to SsjjFNUserListener.onLoginSucceed.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * 登录用户；ext 是渠道附加信息（JSON）。
 */
public class SsjjFNUser {
    public String uid;
    public String name;
    public String ext;
}
