/*
 * Builds one shared channel adapter on the first request and returns it afterwards; synchronized
 * so concurrent first calls create only one.
 */
package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;

/**
 * 游戏取得本渠道适配器的入口（适配器的构造方法只在本包可见）。
 */
public class FNAdapters {

    private static SsjjFNAdapter adapter;

    public static synchronized SsjjFNAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FNAdapter7477FL();
        }
        return adapter;
    }
}
