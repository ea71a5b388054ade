/*
 * Inflates the server-selection layout, sets its title bar, and looks up the server spinner, role
 * spinner, subtitle text and confirm button that GameServiceSelectDisplay wires up by field name.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.app.Activity;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class GameServiceSelectView extends BaseView {
    Spinner spinner;
    Spinner role_name;
    TextView title_text;
    Button btn;
    public GameServiceSelectView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_select_service");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_home_select_service_title", GameServiceSelectDisplay.TAG);
        spinner = (Spinner) getLayoutView().findViewById(RHelper.id("spinner"));
        title_text = (TextView) getLayoutView().findViewById(RHelper.id("title_text"));
        role_name = (Spinner)getLayoutView(). findViewById(RHelper.id("role_name"));
        btn = (Button) getLayoutView().findViewById(RHelper.id("btn"));
    }

    /**
     * Relies on title_text from onCreate, so it must run after the view is created; the name fills
     * the placeholder in the subtitle string resource.
     */
    public void setName(String name){
        title_text.setText(String.format(context.getString(RHelper.string("sdk7477_home_select_service_sub")),name));
    }
}
