package com.lanrenia.testutil;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Idles the main looper until a condition holds or the time runs out. */
public class Wait {
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static boolean until(Condition c, long millis) throws Exception {
        // Uses real time, not the shadow clock that tests advance.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Posted main-thread work runs before every check. The condition is checked at least
            // once, even for 0 ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (c.holds()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }
}
