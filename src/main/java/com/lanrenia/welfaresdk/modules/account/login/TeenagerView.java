/*
 * Shows the teenager-mode notice with a tappable anti-addiction explanation link and a real-name
 * button that replaces the teenager board with the ID verification board.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

public class TeenagerView extends BaseView implements View.OnClickListener {
    TextView mTextView;
    Button mRealName;
    public TeenagerView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_frag_teenager");
    }

    @Override
    public void onCreate() {
        initView();
    }

    private void initView() {
        mTextView = (TextView) getView("sdk7477_teenager_show");
        mRealName = (Button) getView("sdk7477_teenager_realname");
        mRealName.setOnClickListener(this);
        //实现如下文的部分文字实现可点击并跳转h5
        SpannableString spannableString = new SpannableString("本游戏已推出儿童/青少年模式。该模式下游戏时长、充值功能会受到部分限制，成年用户完成实名认证可解除限制。《防止未成年人沉迷网络游戏说明》");
        // Offsets 52 to 68 (end exclusive) cover exactly the 16-character bracketed title that
        // follows the first 52 characters of the text, so changing the text means recounting both
        // spans. Tapping the link opens the anti-addiction page in WebActivity.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("WEB_TITLE_ENABLE", true);
                intent.putExtra("WEB_URL", APIs.H5.ANTI_ADDICTION);
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                // The link has no underline and gets a white background, while the colour span
                // below paints its text orange.
                ds.bgColor = Color.parseColor("#FFFFFF");
            }
        },52,68,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")),52,68,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mRealName.getId()) {
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            // The verification board is opened with is_addtiction set to true before the
            // TeenagerDisplay board, found by its class simple name, is closed.
            parameter.setBooleanParameter("is_addtiction", true);
            DisplayBoardManager.getInstance().startDisplayBoard(context,IDVerifyDisplay.class,parameter);
            DisplayBoardManager.getInstance().closeDisplayBoard(TeenagerDisplay.class.getSimpleName());
        }
    }
}
