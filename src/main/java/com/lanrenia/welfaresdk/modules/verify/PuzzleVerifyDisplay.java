/*
 * Shows a puzzle captcha board. A pass or a single failure returns null from the listener and
 * leaves the board open. Reaching the captcha's failure limit closes the board through
 * DisplayBoardManager by its TAG, and the back control dismisses it directly. No result is sent to
 * any other board.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.widget.verify.Captcha;

public class PuzzleVerifyDisplay extends DisplayBoard<PuzzleVerifyView> {

    public static String TAG = "PuzzleVerifyDisplay";

    public PuzzleVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public PuzzleVerifyView bindBaseView() {
        return new PuzzleVerifyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().verification_captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                return null;
            }

            @Override
            public String onFailed(int count) {
                return null;
            }

            @Override
            public String onMaxFailed() {
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                return null;
            }
        });
        getBaseView().title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the board with dismiss() on the board itself, while the failure
                // limit goes through the manager.
                dismiss();

            }
        });
    }



    @Override
    public void onDestroy() {

    }
}
