/*
 * Builds the registration-success layout: a title bar with no close button, the account and
 * password lines, a confirm button, and a hint with a clickable phone-binding link.
 * RegisterSuccessDisplay creates this view, then calls setPwd and setAccount and drives btn_game's
 * text and click. Once the layout has loaded, the container holding the credentials is passed to
 * SDKUtils.saveMediaImageForView.
 */
package com.lanrenia.welfaresdk.modules.account.register;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.utils.SDKUtils;
import com.lanrenia.welfaresdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.widget.TitleBar;

public class RegisterSuccessView extends BaseView {

    LinearLayout layout_lv;
    /**
     * Package-private so RegisterSuccessDisplay can set the countdown text and the click listener
     * directly.
     */
    Button btn_game;
    TitleBar titleBar;
    TextView tv_pwd;
    TextView tv_account;
    TextView tv_hint;


    public RegisterSuccessView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_register_success");
    }

    @Override
    public void onCreate() {
        btn_game = (Button) getLayoutView().findViewById(RHelper.id("btn_game"));
        tv_hint = (TextView) getLayoutView().findViewById(RHelper.id("tv_hint"));
        tv_pwd = (TextView) getLayoutView().findViewById(RHelper.id("tv_pwd"));
        tv_account = (TextView) getLayoutView().findViewById(RHelper.id("tv_account"));
        layout_lv = (LinearLayout) getLayoutView().findViewById(RHelper.id("layout_lv"));

        titleBar = (TitleBar) getLayoutView().findViewById(RHelper.id("title_bar"));
        titleBar.setTitleText(context.getString(RHelper.string("sdk7477_login_success_title")));
        // Hiding the close button leaves btn_game and the display's countdown as the ways off this
        // screen.
        titleBar.getCloseBtn().setVisibility(View.GONE);
        SpannableString spannableString = new SpannableString(context.getResources().getString(RHelper.string("sdk7477_login_success_bind_tips")));
        // Characters 11 to 15 of the hint string get the primary text colour. The clickable span
        // below covers the same range, so that coloured part is the link.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary"))), 11, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableColorSpan() {
            @Override
            public void onClick(View view) {
                // Opens the phone-binding board from the link without closing this one.
                DisplayBoardManager.getInstance().openDisplayBoard(context, BindPhoneDisplay.class);
            }
        }, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_hint.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableColorSpan would not reach its onClick.
        tv_hint.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setPwd(String pwd) {
        String format = context.getString(RHelper.string("sdk7477_login_success_pwd"));
        // The localized label is followed by the password, HTML-escaped and wrapped in an orange
        // font tag, then rendered with Html.fromHtml.
        tv_pwd.setText(Html.fromHtml(format + "<font  color =#FF6B00>" + TextUtils.htmlEncode(pwd) + "</font>"));
    }

    public void setAccount(String account) {
        String format = context.getString(RHelper.string("sdk7477_login_success_account"));
        // Same label-plus-orange-value layout as setPwd, used for the account name.
        tv_account.setText(Html.fromHtml(format + "<font  color =#FF6B00>" + account + "</font>"));
    }

    @Override
    public void onViewLoadFinish() {
        super.onViewLoadFinish();
        // The account line's full displayed text, label included, is passed along with the
        // layout_lv container.
        SDKUtils.saveMediaImageForView(context, layout_lv,tv_account.getText().toString());
    }


}
