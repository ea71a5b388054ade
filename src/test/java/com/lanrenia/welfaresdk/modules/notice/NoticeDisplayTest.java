/*
 * Checks that the notice board shows its title and an HTML body reduced to plain text with the
 * bold part kept, and that it closes from its title bar. The board is opened through
 * DisplayBoardManager the way the home notice is. The test builds a real activity and initialises
 * RHelper so resource ids resolve, then drains the main looper after each step that posts UI work.
 */
package com.lanrenia.welfaresdk.modules.notice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.RHelper;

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
public class NoticeDisplayTest {

    @Test
    public void homeNoticeShowsTitleAndCleanedTextThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Needed before any RHelper.id lookup below, including those the dialog makes.
        RHelper.init(activity);
        // As impl/SDK.getHomeNotice opens it: NAME as a string, DATA as an object.
        DisplayBoardParameter parameter = new DisplayBoardParameter();
        parameter.setStringParameter("NAME", "维护公告");
        parameter.setObjectParameter("DATA", "<p>今晚<b>停服</b>维护<script>alert(1)</script><img src=\"x\" onerror=\"y()\"></p>");
        DisplayBoardManager.getInstance().openDisplayBoard(activity, NoticeDisplay.class, "NoticeDisplay", parameter);
        // Opening the board posts work to the main looper; idling runs it so the dialog is showing
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDisplay);
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(RHelper.id("sdk7477_title_text"));
        assertEquals("维护公告", title.getText().toString());
        TextView notice = (TextView) dialog.findViewById(RHelper.id("notice"));
        // The script and img elements leave no text, so only the visible words remain; trim allows
        // for whitespace around the paragraph.
        assertEquals("今晚停服维护", notice.getText().toString().trim());
        Spanned text = (Spanned) notice.getText();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // Exactly one StyleSpan, from the b element, and it must cover only the bolded characters.
        assertEquals(1, bold.length);
        assertEquals("停服", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());

        // The title bar's close button closes the board by its tag.
        dialog.findViewById(RHelper.id("sdk7477_title_close")).performClick();
        // The close is posted, so the looper is drained before the showing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
