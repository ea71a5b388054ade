/*
 * Runs ExampleGameActivity under Robolectric with native graphics, after registering the channel's
 * app id, app key and tg key with StubServer. It then polls the main looper until a showing dialog
 * holds a view with the login_page id. That dialog's window is laid out 1080 pixels wide and drawn
 * into a PNG file.
 */
package com.lanrenia.example;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lanrenia.stub.StubServer;
import com.lanvelor.fnsdk.platform.FNConfig7477FL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric against the stand-in server and saves what the SDK
 * shows after init and login (the login board) as target/example-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The stand-in server knows the app by the ids of the channel's configuration.
        StubServer.start().registerApp(FNConfig7477FL.appId, FNConfig7477FL.appKey, FNConfig7477FL.tgKey);
        // setup drives the activity through create, start and resume, so the init call in onCreate
        // starts here.
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        Dialog board = null;
        // Makes up to 500 rounds with a 20 ms sleep each, about ten seconds of waiting, and stops
        // as soon as a board is found.
        for (int i = 0; i < 500 && board == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.getWindow().getDecorView();
                if (d.isShowing() && v.findViewById(v.getResources().getIdentifier("login_page", "id", v.getContext().getPackageName())) != null) board = d;
            }
        }
        assertNotNull("login board", board);
        // Lets tasks queued on the main looper within one more second run before the board is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = board.getWindow().getDecorView();
        // Width is forced to 1080, height may be anything up to 1920, and the bitmap takes the
        // measured size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.DKGRAY);
        root.draw(canvas);
        // The path is relative and resolves against the working directory; FileOutputStream throws
        // if the target folder does not exist.
        File out = new File("target/example-login.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
