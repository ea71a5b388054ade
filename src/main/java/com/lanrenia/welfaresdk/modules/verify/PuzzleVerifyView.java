/*
 * Inflates the puzzle layout, which RHelper looks up by name. In onCreate it finds the captcha
 * widget and the back control, and PuzzleVerifyDisplay reads both from these package-visible
 * fields. The cast fails if the verification_captCha id is not a Captcha.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.view.View;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.verify.Captcha;

public class PuzzleVerifyView  extends BaseView {
    Captcha verification_captCha;
    View title_back;

    public PuzzleVerifyView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_puzzle");
    }

    @Override
    public void onCreate() {
        verification_captCha = (Captcha) getLayoutView().findViewById(RHelper.id("verification_captCha"));
        title_back = getLayoutView().findViewById(RHelper.id("title_back"));

    }

}
