package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanrenia.sdk.analy.data.Config;

import java.util.UUID;

/**
 * 设备标识，取不到时返回 ""
 */
public class DeviceUtil {

    /**
     * 设备唯一码：首次由 ANDROID_ID 生成（没有 ANDROID_ID 时随机生成），保存后一直使用同一个值
     */
    public static String getAndroidUniqueID(Context context) {
        // Once stored, the id no longer depends on ANDROID_ID; deleting the preferences file makes
        // a new one.
        String id = SPUtil.get(context, Config.SPKEY_UNIQUEDID, "");
        if (TextUtils.isEmpty(id)) {
            String androidId = getAndroidId(context);
            // A name-based UUID, so the same ANDROID_ID always gives the same id. A random UUID
            // stays stable only through the stored copy.
            id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                    : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            SPUtil.save(context, Config.SPKEY_UNIQUEDID, id);
        }
        return id;
    }

    /**
     * IMEI，需要 READ_PHONE_STATE，Android 10 起普通应用取不到
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing permission or any other exception yields "" instead of propagating.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, or a null address, yields "".
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
