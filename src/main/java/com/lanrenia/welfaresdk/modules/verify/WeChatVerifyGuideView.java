/*
 * Inflates the WeChat verification layout and sets up the title bar tied to
 * WeChatVerifyGuideDisplay's TAG. It exposes the help and bind buttons, which the display then
 * wires to its click handler.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.widget.Button;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

class WeChatVerifyGuideView extends BaseView {

	Button help_btn;
	Button bind_btn;

	public WeChatVerifyGuideView(Activity context) {
		super(context);
	}

	@Override
	public int bindLayout() {
		return RHelper.layout("sdk7477_display_withdraw_verify_wx");
	}

	@Override
	public void onCreate() {
		setTitleBar("title_bar", "sdk7477_verify_bind_wx_title",WeChatVerifyGuideDisplay.TAG);
		help_btn = (Button) getLayoutView().findViewById(RHelper.id("help_btn"));
		bind_btn = (Button) getLayoutView().findViewById(RHelper.id("bind_btn"));
	}




}
