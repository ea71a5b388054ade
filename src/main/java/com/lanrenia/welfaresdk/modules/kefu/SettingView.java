/*
 * Fills an information panel with read-only text: a fixed SDK version label, the device id, GDT
 * ids, and app and platform values stored in SPUtil. It also shows the WeChat app id from
 * LoginConfig, the channel, the stored user's uid, name and phone, and the Android version, device
 * model and screen size. Everything is read once in onCreate, and nothing here updates the text
 * afterwards.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanrenia.login_core.LoginConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Util;

class SettingView extends BaseView {


    private TextView tvChannel,appID, appKey, platform, tgKey, uID, userName, phone, sdkVersion, deviceVer, phoneType, resolution, deviceNum,TTAppName,KSAppName,TTAppId,KSAppId,weChatAppId,tvGDTUserActionSetID,tvGDTAppKey,deviceOAID;
    public SettingView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_setting");
    }

    @Override
    public void onCreate() {
        initView();
    }

    private void initView() {
        sdkVersion = getTextView("tv_sdkversion");
        // The version text is a fixed literal and does not follow any build value.
        sdkVersion.setText("7477 walfareSDK 1.2.4");

        deviceNum = getTextView("tv_devicenum");
        // Values passed through setTextNotNull fall back to a placeholder when null or empty. The
        // SPUtil-backed lines further down are set directly and show whatever SPUtil.get returns.
        setTextNotNull(deviceNum, DeviceUtil.getAndroidUniqueID(context), "default");

        tvGDTUserActionSetID = getTextView("tv_gdtuseractionsetid");
        tvGDTAppKey = getTextView("tv_gdtappkey");

        String gdtUserActionSetID = CacheHelper.getHelper().getGDTUserActionSetID();
        String gdtAppKey = CacheHelper.getHelper().getGDTAppKey();
        setTextNotNull(tvGDTUserActionSetID, gdtUserActionSetID, "default");
        setTextNotNull(tvGDTAppKey, gdtAppKey, "default");

        appID = getTextView("tv_appid");
        appKey = getTextView("tv_appkey");
        platform = getTextView("tv_platform");
        tgKey = getTextView("tv_tgkey");

        TTAppName=getTextView("tv_ttappname");
        TTAppId=getTextView("tv_ttappid");

        KSAppName=getTextView("tv_ksappname");
        KSAppId=getTextView("tv_ksappid");

        weChatAppId = getTextView("tv_wechatappid");

        deviceOAID = getTextView("tv_deviceoaid");

        appID.setText(SPUtil.get("7477_appid"));
        appKey.setText(SPUtil.get("7477_appkey"));
        platform.setText(SPUtil.get("7477_platform"));
        tgKey.setText(SPUtil.get("7477_tgkey"));
        TTAppName.setText(SPUtil.get("7477_TTAppName"));
        TTAppId.setText(SPUtil.get("7477_TTAppId"));
        KSAppName.setText(SPUtil.get("7477_KSAppName"));
        KSAppId.setText(SPUtil.get("7477_KSAppId"));

        weChatAppId.setText(LoginConfig.WE_CHAT_APP_ID);

        deviceOAID.setText(SPUtil.get("DEVICE_OAID"));

        uID = getTextView("tv_uid");
        userName = getTextView("tv_username");
        phone = getTextView("tv_phone");
        tvChannel = getTextView("tv_channel");

        String channel = AnalysisHelper.getInstance().getChannelID(context);
        tvChannel.setText(channel);


        uID.setText(SPUtil.get("UID"));
        userName.setText(SPUtil.get("USER_NAME"));
        String phoneNum = SPUtil.get("PHONE");

        // An empty or missing phone shows a fixed not-bound message instead of the usual default
        // placeholder.
        setTextNotNull(phone, phoneNum, "未绑定手机号");

        deviceVer = getTextView("tv_devicever");
        resolution = getTextView("tv_resolution");
        phoneType = getTextView("tv_phonetype");

        String androidVersion = "Android " + Build.VERSION.RELEASE;
        setTextNotNull(deviceVer, androidVersion, "default");
        String phoneModel = Build.BRAND + " " + Build.MODEL;
        setTextNotNull(phoneType, phoneModel, "default");

        // The local resolution string shadows the field of the same name, which is why the
        // TextView is reached as this.resolution.
        String resolution = getResolution(context);
        setTextNotNull(this.resolution, resolution, "default");



    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so both get defaultText.
     */
    private void setTextNotNull(TextView textView, String text, String defaultText) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultText);
        }
    }

    public String getResolution(Context context) {
        // Formats width before height, for example "1080 * 1920", using the sizes Util returns.
        return Util.getScreenWidth(context) + " * " + Util.getScreenHeight(context);
    }
}
