package com.lanrenia.testutil;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.List;

/** Finds the SDK's boards and views by resource name, as a player sees them. */
public class Ui {

    /**
     * getIdentifier gives 0 for an unknown name, and no view then matches.
     */
    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The newest showing dialog that holds a view of that id, or null. */
    public static Dialog dialogWith(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest, so a board opened later wins over an older one with the same id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // Dismissed dialogs stay in the shown list, so isShowing filters them out.
            if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().findViewById(id(idName)) != null) {
                return d;
            }
        }
        return null;
    }

    /** The view of that id in the newest showing dialog that has one. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(String idName) {
        Dialog d = dialogWith(idName);
        return d == null ? null : (T) d.getWindow().getDecorView().findViewById(id(idName));
    }

    public static <T extends View> T find(View root, String idName) {
        return root.findViewById(id(idName));
    }

    public static String text(String idName) {
        TextView v = view(idName);
        return v == null ? null : v.getText().toString();
    }

    /** Text of the SDK's toast while it shows. */
    public static String toast() {
        return text("tv_toast");
    }

    /** A player's click: past the SDK's double-click guard first. */
    public static void click(View v) {
        // 1100 ms is more than a second, so back-to-back clicks are each seen as a new press.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        v.performClick();
    }
}
