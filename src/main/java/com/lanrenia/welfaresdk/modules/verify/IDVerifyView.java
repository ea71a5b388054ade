/*
 * Builds the real-name form view: name and ID fields plus a submit button, which IDVerifyDisplay
 * reads directly. The isAddtiction flag passed to the constructor decides whether the title bar
 * also gets IDVerifyDisplay's tag. getRealName and getIdNum return trimmed text, so surrounding
 * spaces never reach the request or the emptiness checks.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class IDVerifyView extends BaseView {

    EditText name_edit, id_edit;
    Button btn;
    boolean isAddtiction=false;

    public IDVerifyView(Activity activity,boolean isAddtiction) {
        super(activity);
        this.isAddtiction=isAddtiction;
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_id");
    }

    @Override
    public void onCreate() {
        // Only the addiction case passes IDVerifyDisplay's tag to the title bar; otherwise the
        // title is set from the resource name alone.
        if (isAddtiction){
            setTitleBar("title_bar", "sdk7477_verify_id_title", IDVerifyDisplay.TAG);
        }
        else {
            setTitleBar("title_bar", "sdk7477_verify_id_title");
        }

        name_edit = (EditText) getLayoutView().findViewById(RHelper.id("name_edit"));
        id_edit = (EditText) getLayoutView().findViewById(RHelper.id("id_edit"));
        btn = (Button) getLayoutView().findViewById(RHelper.id("btn"));


    }

    public String getRealName() {
        return name_edit.getText().toString().trim();
    }

    public String getIdNum() {
        return id_edit.getText().toString().trim();

    }


}
