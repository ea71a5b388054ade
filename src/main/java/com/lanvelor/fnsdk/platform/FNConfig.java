/*
 * Shared static strings naming the current channel's game, platform and tag.
 */
package com.lanvelor.fnsdk.platform;

/**
 * 当前渠道的平台 id，由适配器构造时从渠道配置写入。
 */
public class FNConfig {
    public static String fn_gameId;
    public static String fn_platformId;
    public static String fn_platformTag;
}
