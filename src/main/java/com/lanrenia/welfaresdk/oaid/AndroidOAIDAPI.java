/*
 * Obtains the device OAID once per process. initApplication registers a lifecycle callback, and
 * the first Activity created removes it and tries the OAID providers in a fixed order. The first
 * provider whose init succeeds is asked for the id, and a success saves it to SharedPreferences.
 * If no provider initializes, or the chosen one fails, nothing is written.
 */
package com.lanrenia.welfaresdk.oaid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.Logger;
import com.lanvelor.fnsdk.core.oaidProvider.IImeiOaidCallback;
import com.lanvelor.fnsdk.core.oaidProvider.IImeiOaidProvider;
import com.lanvelor.fnsdk.core.oaidProvider.ImeiOaidProviderHelperImpl1_0_23;
import com.lanvelor.fnsdk.core.oaidProvider.ImeiOaidProviderHelperImpl1_0_26;
import com.lanvelor.fnsdk.core.oaidProvider.ImeiOaidProviderHelperImpl1_1_0;

import java.util.HashMap;

/**
 * 设备 OAID。通过平台的 MSA OAID 获取方取得，保存在 SP 的 DEVICE_OAID 中，由 SDK 读取上报；
 * 获取失败时沿用已保存的值。
 */
public class AndroidOAIDAPI {

    /**
     * volatile, so the double-checked lazy singleton publishes a fully built instance.
     */
    private static volatile AndroidOAIDAPI instance;

    private AndroidOAIDAPI() {
    }

    /**
     * The second null check inside the lock keeps two threads from each creating an instance.
     */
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

    /**
     * MSA 的 InitSdk 要用获取方传入的 Activity 作 Context，所以在第一个 Activity 创建时获取。
     * 获取方按新到旧试：1_1_0、1_0_26 要求版本号与证书，1_0_23 不查版本，放在最后。
     */
    public void initApplication(final Application application) {
        // Must be called before the first Activity is created, or onActivityCreated never fires
        // for it.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Unregistering first makes the lookup run only for the first Activity.
                application.unregisterActivityLifecycleCallbacks(this);
                // A provider whose init returns false is skipped, and the next one in the array is
                // tried.
                for (IImeiOaidProvider provider : new IImeiOaidProvider[]{new ImeiOaidProviderHelperImpl1_1_0(), new ImeiOaidProviderHelperImpl1_0_26(), new ImeiOaidProviderHelperImpl1_0_23()}) {
                    if (provider.init(activity)) {
                        provider.getImeiOaid(activity, new IImeiOaidCallback() {
                            @Override
                            public void onSucceed(String msg, HashMap<String, String> result) {
                                // Only the "oaid" entry of the result map is saved.
                                SPUtil.save(application, SPUtil.Key.DEVICE_OAID, result.get("oaid"));
                            }

                            @Override
                            public void onfaild(String msg) {
                                // A failed fetch is only logged. The remaining providers are not
                                // tried.
                                Logger.i(msg);
                            }
                        });
                        // Leaves onActivityCreated once a provider has initialized, so no later
                        // provider runs.
                        return;
                    }
                }
            }

            // The remaining callbacks are empty; only creation matters here.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
