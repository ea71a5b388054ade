/*
 * Lazily creates one shared single-thread executor. Reporting tasks submitted to it run one at a
 * time, in submission order.
 */
package com.lanrenia.welfaresdk.net.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPoolProxyFactory {

    private static volatile ExecutorService mCPSThreadPoolProxy;

    /**
     * 数据上报用的线程池：单线程，事件按提交顺序上报
     */
    public static ExecutorService getCPSThreadPoolProxy() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // make sure only one executor is ever created.
        if (mCPSThreadPoolProxy == null) {
            synchronized (ThreadPoolProxyFactory.class) {
                if (mCPSThreadPoolProxy == null) {
                    mCPSThreadPoolProxy = Executors.newSingleThreadExecutor();
                }
            }
        }
        return mCPSThreadPoolProxy;
    }
}
