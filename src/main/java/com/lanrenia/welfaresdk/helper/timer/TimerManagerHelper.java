/*
 * Singleton ticker on a main-looper Handler: addObserver stores an observer with count 0 and
 * schedules a message, and each tick increments every count, calls onNotice, then reschedules
 * while observers remain. The map is locked only while it is read or written, and callbacks run
 * outside the lock, so onNotice may add or remove observers, itself included.
 */
package com.lanrenia.welfaresdk.helper.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局秒表：在主线程每秒通知一次所有观察者，传入各自被添加后经过的秒数（从 1 开始）。
 * 没有观察者时停止计时。
 */
public class TimerManagerHelper {
    private static final int TICK = 1;
    private static volatile TimerManagerHelper INSTANCE;

    public interface TimerObserver {
        /**
         * @param secNum 添加后经过的秒数
         */
        void onNotice(int secNum);
    }

    //观察者 -> 已经过的秒数
    private final Map<TimerObserver, Integer> observers = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            tick();
            return true;
        }
    });

    /**
     * Double-checked locking on the volatile INSTANCE creates the single instance once, even when
     * first calls happen at the same time.
     */
    public static TimerManagerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (TimerManagerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TimerManagerHelper();
                }
            }
        }
        return INSTANCE;
    }

    private TimerManagerHelper() {
    }

    /**
     * 通知已经在主线程，activity 只表示观察者所在的界面
     */
    public void addObserver(Activity activity, TimerObserver observer) {
        // The activity is ignored, and the observer is not dropped when that Activity closes, so
        // callers must call removeObserver themselves.
        addObserver(observer);
    }

    /**
     * 已添加的观察者不会重新计数
     */
    public void addObserver(TimerObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            if (observers.containsKey(observer)) {
                return;
            }
            observers.put(observer, 0);
            scheduleNextTick();
        }
    }

    /**
     * Removing an observer that is unknown or null changes nothing. If a tick is still pending
     * after the last removal, it fires once, finds the map empty and schedules no further tick.
     */
    public void removeObserver(TimerObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    private void tick() {
        List<TimerObserver> current;
        synchronized (observers) {
            // Keys are copied first so that callbacks can change the map without breaking this
            // iteration.
            current = new ArrayList<>(observers.keySet());
        }
        for (TimerObserver observer : current) {
            int count;
            synchronized (observers) {
                //前面的观察者可能在回调里移除了它
                Integer last = observers.get(observer);
                if (last == null) {
                    continue;
                }
                // Example: an observer added with count 0 gets onNotice(1), then 2, 3 and so on.
                // If a tick was already pending when it was added, its first notice can come
                // sooner than one second.
                count = last + 1;
                observers.put(observer, count);
            }
            observer.onNotice(count);
        }
        synchronized (observers) {
            if (!observers.isEmpty()) {
                scheduleNextTick();
            }
        }
    }

    //已经排了下一秒就不再排，保证每秒只走一次
    private void scheduleNextTick() {
        if (!handler.hasMessages(TICK)) {
            handler.sendEmptyMessageDelayed(TICK, 1000);
        }
    }
}
