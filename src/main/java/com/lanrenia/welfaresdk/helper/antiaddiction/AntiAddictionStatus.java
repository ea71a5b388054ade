/*
 * These are the two limits AntiAddictionSubject reports: night-time play and ninety minutes
 * online.
 */
package com.lanrenia.welfaresdk.helper.antiaddiction;

/**
 * 防沉迷策略更改的状态
 */
public enum AntiAddictionStatus {
    ONLINE_NINETY_MIN,
    NIGHT
}
