/*
 * Runs an RxRunnable's run on a shared cached pool, then posts compare to the main thread. It does
 * this whether run returned or threw, so callers always get exactly one callback on the main
 * thread.
 */
package com.lanrenia.welfaresdk.net.thread;

import android.os.Handler;
import android.os.Looper;

import com.lanrenia.welfaresdk.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在工作线程执行任务，再把结果交回主线程
 */
public class ThreadTool<T> {
    /**
     * Shared by all instances. It adds threads on demand and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface RxRunnable<T> {
        /**
         * 工作线程中执行
         */
        T run();

        /**
         * 主线程中回调
         *
         * @param result run() 的返回值
         * @param ok     run() 是否正常结束（抛出异常时为 false，result 为 null）
         */
        void compare(T result, boolean ok);
    }

    public void dispose(final RxRunnable<T> runnable) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                boolean ok;
                try {
                    result = runnable.run();
                    ok = true;
                } catch (Exception e) {
                    Logger.e("ThreadTool", "run: " + e);
                    ok = false;
                }
                // Copied into finals so the posted Runnable can capture them.
                final T runResult = result;
                final boolean runOk = ok;
                // A Handler on the main looper, so compare runs on the UI thread, after run has
                // finished.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.compare(runResult, runOk);
                    }
                });
            }
        });
    }
}
