package com.lanrenia.welfaresdk.oaid;

import android.app.Application;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 * 设备 OAID。OAID 保存在 SP 的 DEVICE_OAID 中，由 SDK 读取上报；
 * 这里尚未接入 OAID 获取方，只沿用已保存的值。
 */
public class AndroidOAIDAPI {

    private static volatile AndroidOAIDAPI instance;

    private AndroidOAIDAPI() {
    }

    public static AndroidOAIDAPI getInstance() {
        if (instance == null) {
            synchronized (AndroidOAIDAPI.class) {
                if (instance == null) {
                    instance = new AndroidOAIDAPI();
                }
            }
        }
        return instance;
    }

    public void initApplication(Application application) {
        Logger.i("oaid = " + SPUtil.get(application, SPUtil.Key.DEVICE_OAID, ""));
    }
}
