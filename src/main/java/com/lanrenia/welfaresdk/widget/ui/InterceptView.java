/*
 * A dialog that cannot be cancelled. It blocks the game and shows a fixed message followed by an
 * error code in the theme color. The code is the uID passed in or, when that is empty, a device ID
 * from DeviceUtil. initView binds four text views by resource name and fills in the tips. Clicks
 * are routed so that copy puts the code on the clipboard, exit calls Util.exitApp and contact
 * opens a ContactUsView.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.YxkjBaseDialog;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Util;

/**
 * 拦截提示遮罩弹窗
 */
public class InterceptView extends YxkjBaseDialog implements View.OnClickListener {

    private  String hint = "游戏暂不支持模拟器运行。若系统检测有误,请联系客服,上报您的错误编码:";
    private TextView tvTips;
    private TextView tvCopy;
    private TextView tvExit;
    private TextView tvContactUs;

    private String deviceNum;

    public InterceptView(Context context) {
        super(context);
    }

    /**
     * A hintCode of "2" switches to the device-error message, and any other value keeps the
     * default text; an empty uID is filled in later by getTipsContent.
     */
    public InterceptView(Context context,String hintCode,String uID) {
        this(context);
        if(hintCode.equals("2")){
            hint = "设备异常，请联系客服上报您的错误编码：";
        }
        this.deviceNum = uID;
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_intercept";
    }


    @Override
    protected void initView() {
        super.initView();
        // Back presses and outside taps cannot dismiss the dialog, so the buttons are the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvTips = (TextView) bindViewId("tv_tips");
        tvCopy = (TextView) bindViewId("tv_copy");
        tvExit = (TextView) bindViewId("tv_exit");
        tvContactUs = (TextView) bindViewId("tv_contact_us");
        tvContactUs.setOnClickListener(this);
        tvTips.setText(getTipsContent());//tips

        tvExit.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
    }

    //mix content
    private CharSequence getTipsContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);// 初始内容文字
        ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(RHelper.color("sdk7477_color_base_theme"))); // 需要显示的颜色
        if(TextUtils.isEmpty(this.deviceNum)){
            this.deviceNum = DeviceUtil.getAndroidUniqueID(getContext());
        }

        SpannableString spanStrColor = new SpannableString(this.deviceNum);
        spanStrColor.setSpan(fcs, 0, spanStrColor.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        ssb.append(spanStrColor);
        return ssb;
    }

    /**
     * Relies on getTipsContent having run from initView, which fills deviceNum when the
     * constructor left it empty.
     */
    private void copyDeviceNum(){
        ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Text", this.deviceNum));
        ToastHelper.show("复制成功");
    }

    @Override
    public void onClick(View v) {
        if (isThisView(v, tvCopy)) {
            copyDeviceNum();
        } else if (isThisView(v, tvExit)) {
            Util.exitApp(getContext());
        }else if (isThisView(v,tvContactUs)){
            new ContactUsView(getContext()).show();
        }
    }
}
