/*
 * Drives the puzzle verify board's Captcha by simulating slider drags. It checks the hint text,
 * the slider reset and the enabled state after a miss and after a hit, and that three misses close
 * the board. Each test opens PuzzleVerifyDisplay through DisplayBoardManager on a fresh activity,
 * then reads the Captcha's seekBar and target fields directly.
 */
package com.lanrenia.welfaresdk.widget.verify;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.verify.PuzzleVerifyDisplay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PuzzleCaptchaTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Needed before RHelper.id looks up the captcha views.
        RHelper.init(activity);
    }

    private Dialog open() {
        DisplayBoardManager.getInstance().openDisplayBoard(activity, PuzzleVerifyDisplay.class);
        // Drains the looper so the board is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Drags the slider to progress and lets go, as the user would. */
    private static void drag(Captcha captcha, int progress) {
        // Start and stop calls bracket setProgress so the check runs on release, as a real touch
        // would.
        shadowOf(captcha.seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(captcha.seekBar);
        captcha.seekBar.setProgress(progress);
        shadowOf(captcha.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(captcha.seekBar);
    }

    private static String hint(Dialog dialog) {
        return ((TextView) dialog.findViewById(RHelper.id("sdk7477_captcha_hint"))).getText().toString();
    }

    @Test
    public void reportsFailureThenPass() {
        Dialog dialog = open();
        Captcha captcha = (Captcha) dialog.findViewById(RHelper.id("verification_captCha"));

        // Picks the far end of the 0 to 100 range: with target 52, progress 0 is 52 away and
        // misses.
        drag(captcha, captcha.target > 50 ? 0 : 100);
        assertEquals("验证失败，请重试", hint(dialog));
        // A miss resets the slider to 0 and leaves it enabled for another try.
        assertEquals(0, captcha.seekBar.getProgress());
        assertTrue(captcha.seekBar.isEnabled());
        assertTrue(dialog.isShowing());

        // Two past the target is accepted: with target 40, the slider stops at 42 and passes.
        drag(captcha, captcha.target + 2);
        assertEquals("验证通过", hint(dialog));
        assertFalse(captcha.seekBar.isEnabled());
        assertTrue(dialog.isShowing());
        // Closes the board so the next test doesn't find it.
        DisplayBoardManager.getInstance().closeAllDisplayBoard();
    }

    @Test
    public void maxFailuresCloseTheBoard() {
        Dialog dialog = open();
        Captcha captcha = (Captcha) dialog.findViewById(RHelper.id("verification_captCha"));
        for (int i = 0; i < 3; i++) {
            assertTrue(dialog.isShowing());
            drag(captcha, captcha.target > 50 ? 0 : 100);
        }
        // The closing is posted, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
