/*
 * Page behind the recruit system board: it sets a title bar under the board's TAG and opens a help
 * text dialog when the help view is tapped.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.DialogUtils;

public class RecruitSystemView extends BaseView implements View.OnClickListener {
    View recruit_help;
    public RecruitSystemView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_recruit_system");
    }

    @Override
    public void onCreate() {
        setTitleBar("recruit_title", "sdk7477_recruit_sys_title", RecruitSystemDisplay.TAG);

        recruit_help = getLayoutView().findViewById(RHelper.id("recruit_help"));
        recruit_help.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
         // Compares with the id looked up again by name, which is the same id the recruit_help
         // view was found with.
         if(view.getId() == RHelper.id("recruit_help")){
            DialogUtils.showTextDialog(context, context.getString(RHelper.string("sdk7477_home_hb_recruit_help_title")),
                    context.getString(RHelper.string("sdk7477_home_hb_recruit_help_dialog")));
        }
    }
}
