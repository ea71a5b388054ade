/*
 * Shows the cached user's verified identity. It inflates the success layout, sets the title bar
 * with IDVerifySuccessDisplay's tag, and fills the name and ID-number labels with values masked by
 * the star-replacement helpers. The labels are filled once in onCreate, so later changes to cached
 * user info appear only when the view is created again.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

public class IDVerifySuccessView extends BaseView {

    TextView id_name, id_num;

    public IDVerifySuccessView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_id_success");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_verify_id_success_title", IDVerifySuccessDisplay.TAG);
        id_name = (TextView) getLayoutView().findViewById(RHelper.id("id_name"));
        id_num = (TextView) getLayoutView().findViewById(RHelper.id("id_num"));
        id_num.setText("证件号：" + LxcStringUtils.idCardReplaceWithStar(CacheHelper.getHelper().getUserInfo().id_card));
        id_name.setText("姓名：" + LxcStringUtils.userNameReplaceWithStar(CacheHelper.getHelper().getUserInfo().realname));

    }


}
