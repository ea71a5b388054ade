/*
 * Checks how the device OAID is taken when the first activity is created. In one case the OAID is
 * supplied through MdidSdkHelper and saved under SPUtil's DEVICE_OAID key. In the other case none
 * is found, an error is logged, and the earlier saved value stays. The app is the manifest's
 * application, and the logs are read from ShadowLog by tag and message fragment.
 */
package com.lanrenia.welfaresdk.oaid;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.Logger;
import com.lanvelor.fnsdk.platform.FN7477Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FN7477Application.onCreate has run YXSDK.onApplicationCreate; the OAID is taken when the first activity is created. */
@RunWith(RobolectricTestRunner.class)
public class AndroidOAIDAPITest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the messages under tag that contain part, or an empty list.
     */
    private static List<String> logs(String tag, String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(part)) found.add(item.msg);
        return found;
    }

    @Test
    public void firstActivityStoresTheMsaOaidThroughTheProviderThatNeedsNoCert() {
        assertTrue(app instanceof FN7477Application);
        // Set before the activity is created, since the OAID is read at that point.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8d3f2a61c07e94b5");
        Robolectric.buildActivity(Activity.class).create();

        String[] supplied = new String[1];
        // Asks the helper directly for the OAID it supplies; the callback must run before InitSdk
        // returns, because supplied[0] is read next.
        MdidSdkHelper.InitSdk(app, true, (support, supplier) -> supplied[0] = supplier.getOAID());
        assertFalse(supplied[0].isEmpty());
        assertEquals(supplied[0], SPUtil.get(app, SPUtil.Key.DEVICE_OAID, ""));
        // 1_1_0 and 1_0_26 (native library, version, refused certificate) fail their init; 1_0_23 is the fallback.
        List<String> usable = logs("fnsdk", "当前版本可用");
        // Exactly one provider logs itself as usable.
        assertEquals(1, usable.size());
        assertTrue(usable.get(0).contains("ImeiOaidProviderHelperImpl1_0_23"));
    }

    @Test
    public void noOaidOnTheDeviceIsReportedAndTheSavedOaidIsKept() {
        // Turns logging on so the error below is written to the log.
        Logger.setSwitch(true);
        SPUtil.save(app, SPUtil.Key.DEVICE_OAID, "saved-before");
        Robolectric.buildActivity(Activity.class).create();

        // The empty-OAID error appears under the 7477SDK tag.
        assertFalse(logs("7477SDK", "获取oaid失败，oaid为空").isEmpty());
        assertEquals("saved-before", SPUtil.get(app, SPUtil.Key.DEVICE_OAID, ""));
    }
}
