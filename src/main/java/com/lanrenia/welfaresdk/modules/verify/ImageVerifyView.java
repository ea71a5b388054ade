/*
 * Binds the picture-captcha layout, ties its title bar to ImageVerifyDisplay.TAG, and looks up the
 * captcha image, the reload control, the code input and the confirm control. getCode reads the
 * input, so it must be called only after onCreate.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class ImageVerifyView extends BaseView {

    ImageView verify_img;
    /**
     * The reload and confirm controls are plain Views, so the layout may use any clickable view
     * type for them.
     */
    View verify_reload;
    EditText verify_code;
    View btn;

    public ImageVerifyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_image");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_verify_image_title", ImageVerifyDisplay.TAG);
        verify_img = (ImageView) getLayoutView().findViewById(RHelper.id("verify_img"));
        verify_reload = getLayoutView().findViewById(RHelper.id("verify_reload"));
        verify_code = (EditText) getLayoutView().findViewById(RHelper.id("verify_code"));
        btn = getLayoutView().findViewById(RHelper.id("btn"));
    }

    /**
     * Returns the typed captcha with surrounding spaces trimmed. An empty field gives an empty
     * string.
     */
    public String getCode() {
        return verify_code.getText().toString().trim();
    }
}
