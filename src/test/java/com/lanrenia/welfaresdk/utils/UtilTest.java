/*
 * Checks Util.isInTimeScope for a window that wraps past midnight and for one inside a day. It
 * also checks that Util.isClickAllowed allows one click per second, using Robolectric's controlled
 * clock. Times are built by at, which sets the hour and minute on today's calendar.
 */
package com.lanrenia.welfaresdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilTest {

    @Test
    public void nightScopeRunsAcrossMidnight() {
        // The anti-addiction night: 22:00 to 08:00 the next morning.
        assertTrue(inNight(22, 0));
        assertTrue(inNight(23, 59));
        // Midnight lies inside the wrapped range; the start minute 22:00 counts as in and the end
        // minute 8:00 as out.
        assertTrue(inNight(0, 0));
        assertTrue(inNight(7, 59));
        assertFalse(inNight(8, 0));
        assertFalse(inNight(12, 0));
        assertFalse(inNight(21, 59));
        // A scope within one day does not wrap.
        assertTrue(Util.isInTimeScope(at(9, 30), 9, 0, 17, 0));
        assertFalse(Util.isInTimeScope(at(23, 0), 9, 0, 17, 0));
    }

    @Test
    public void doubleClickGuardAllowsOneClickPerSecond() {
        // Moves the clock a day on so the first click is far from any earlier allowed one.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertTrue(Util.isClickAllowed());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertFalse(Util.isClickAllowed());
        ShadowSystemClock.advanceBy(Duration.ofMillis(699));
        // 300 plus 699 is 999 ms, still under a second.
        assertFalse(Util.isClickAllowed());
        // One second after the allowed click, not after the refused ones.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        // 1000 ms after the allowed click, so the guard measures from the last allowed click only.
        assertTrue(Util.isClickAllowed());
    }

    private static boolean inNight(int hour, int minute) {
        return Util.isInTimeScope(at(hour, minute), 22, 0, 8, 0);
    }

    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Seconds and milliseconds stay as now; only the hour and minute matter to the scope
        // check.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }
}
