/*
 * Checks that a three-second count-down, driven by the Robolectric main looper's clock, reports
 * each whole second left and then its finish. The listener removes the timer from the manager on
 * finish, so the extra idled seconds add nothing.
 */
package com.lanrenia.welfaresdk.helper.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountingDownTimerTest {

    @Test
    public void countsDownToItsFinish() {
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener reach the timer it is built into,
        // because the local must be effectively final and is only set after build().
        final CountingDownTimer[] timer = new CountingDownTimer[1];
        timer[0] = new CountingDownTimer.Builder().setTimeSeconds(3)
                .setCountDownListener(new CountDownListener() {
                    @Override
                    public void onCount(long left) {
                        events.add("" + left);
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                        // Removing the observer here is what keeps the later idled seconds from
                        // producing events after the finish.
                        TimerManagerHelper.getInstance().removeObserver(timer[0]);
                    }
                }).build();
        TimerManagerHelper.getInstance().addObserver(timer[0]);

        // Just under one second has passed, so no tick has fired and the list is still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, events.size());
        // Five more seconds, about 5.999 s in all, covers the 3 s run with time to spare.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // One notice a second: 2 and 1 seconds left, then the finish; nothing after removal.
        assertEquals("[2, 1, finish]", events.toString());
        assertFalse(timer[0].isCountDowning());
    }
}
