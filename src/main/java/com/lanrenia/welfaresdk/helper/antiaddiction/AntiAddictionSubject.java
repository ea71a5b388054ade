/*
 * Holds a singleton that counts online seconds in 30-second steps on a Timer, saves the count
 * under "ON_LINE_TIME" and notifies the single registered observer. start launches a thread that
 * only schedules the repeating task. Each tick adds 30 seconds and calls checkAndUpdate, which
 * reports each limit once until resetAntiAddictionStatus clears its flag. resetTime zeroes the
 * count, and resetTimer also cancels the Timer and clears the thread so that start can run again.
 */
package com.lanrenia.welfaresdk.helper.antiaddiction;

import android.util.Log;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description: 防沉迷被观察者 . <br/>
 */
public class AntiAddictionSubject {
    private static final String TAG = "AntiAddictionSubject";
    /**
     * It is volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile AntiAddictionSubject INSTANCE = null;
    /**
     * Only one observer is kept; register replaces the previous one.
     */
    private AntiAddictionObserver antiAddictionObserver;

    // 防沉迷是否满足   0.是否是在晚上   1.是否在线90分钟
    private final boolean[] hasNotify = {false, false};
    /**
     * The value is the seconds added per tick, and the tick period is 1000 * 30 = 30000 ms.
     */
    private final long TIME_INTERVAL = 30;

    //unit:second
    private long onlineTime = 0;
    /**
     * This thread only schedules the Timer and then ends; resetTimer cancels the Timer and clears
     * both, so the next start runs again.
     */
    private Thread thread;
    private Timer timer;

    private AntiAddictionSubject() { }

    public static AntiAddictionSubject getInstance() {
        if (INSTANCE == null) {
            synchronized (AntiAddictionSubject.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AntiAddictionSubject();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 注册防沉迷的监听器
     *
     * @param antiAddictionObserver
     */
    public void register(AntiAddictionObserver antiAddictionObserver) {
        this.antiAddictionObserver = antiAddictionObserver;
    }

    /**
     * 启动防沉迷的检测逻辑
     */
    public void start() {
        // A second call while a thread exists starts nothing, until resetTimer clears it.
        if (thread != null) {
            return;
        }
        // The local copy lets the thread keep using this Timer even if resetTimer nulls the field
        // first. Scheduling on a cancelled Timer then throws the IllegalStateException caught
        // below.
        final Timer timer = this.timer = new Timer();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The current count is saved before scheduling: 0 after resetTimer, otherwise
                // whatever accumulated before.
                SPUtil.save("ON_LINE_TIME", onlineTime);
                try {
                    // The first tick runs at delay 0, so the count reaches 30 right away. After n
                    // ticks it is 30n, so 5400 seconds is hit on tick 180, about 89.5 minutes
                    // after start.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // resetTime runs on another thread: both change onlineTime under this lock
                            synchronized (AntiAddictionSubject.this) {
                                onlineTime += TIME_INTERVAL;
                                SPUtil.save("ON_LINE_TIME", onlineTime);
                            }
                            // The check runs outside the lock so the observer callback does not
                            // hold the monitor that resetTime needs.
                            checkAndUpdate(onlineTime);
                        }
                    }, 0, 1000 * TIME_INTERVAL);
                } catch (IllegalStateException e) {
                    // resetTimer 在排上之前就取消了它，下次 start 重新开始
                }
            }
        });
        thread.start();
    }

    /**
     * 检测是否满足防沉迷逻辑.若果满足就通知外面的观察者
     *
     * @param onlineTime
     */
    private void checkAndUpdate(long onlineTime) {
        // With no observer, no flag is set, so a limit already met is reported on a later tick
        // once an observer is registered.
        if (antiAddictionObserver == null) {
            Log.d(TAG, "checkAndUpdate: 没有设置防沉迷监听器");
            return;
        }

        // The night limit is checked first, with 22:00 and 8:00 as the window bounds. Because of
        // else-if at most one limit is reported per tick, and the 90-minute one waits for the next
        // tick.
        if (!hasNotify[0] && Util.isCurrentInTimeScope(22, 0, 8, 0)) {
            antiAddictionObserver.updateLimit(AntiAddictionStatus.NIGHT);
            hasNotify[0] = true;
        } else if (!hasNotify[1] && onlineTime >= 90 * 60) {
            antiAddictionObserver.updateLimit(AntiAddictionStatus.ONLINE_NINETY_MIN);
            hasNotify[1] = true;
        }
    }

    /**
     * 重置策略
     *
     * @param status
     */
    public void resetAntiAddictionStatus(AntiAddictionStatus status) {
        // Clearing a flag lets that limit fire again on the next tick that meets it; for example,
        // clearing NIGHT at 23:00 reports NIGHT again 30 seconds later. A null status changes
        // nothing.
        if (status == AntiAddictionStatus.ONLINE_NINETY_MIN) {
            hasNotify[1] = false;
        } else if (status == AntiAddictionStatus.NIGHT) {
            hasNotify[0] = false;
        }
    }

    /**
     * This is synchronized with the tick's increment, so a reset cannot be lost between its read
     * and its write.
     */
    public synchronized void resetTime() {
        onlineTime = 0;
        SPUtil.save("ON_LINE_TIME", onlineTime);
    }

    /**
     * The count is zeroed and the Timer stopped. Clearing thread is what lets the next start
     * schedule a new Timer.
     */
    public void resetTimer() {
        resetTime();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        thread = null;
    }

    public void checkAndResetTime(int status) {
        // Status 12 stops ticking as well as zeroing the count. Any other value only zeroes it,
        // and ticking goes on.
        if (status == 12) {
            resetTimer();
        } else {
            resetTime();
        }
    }
}
