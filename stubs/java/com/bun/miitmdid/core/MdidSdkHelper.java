package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (not available here): a device identifier service of the 1.0.23
 * kind. InitSdk answers at once (1008610) through OnSupport(isSupport, IdSupplier) with an OAID
 * derived from the device's ANDROID_ID ("" when the device has none). InitCert refuses every
 * certificate, and SDK_VERSION_CODE is neither 20210301 nor 20211214.
 */
public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 10023;

    public static boolean InitCert(Context cxt, String cert) {
        return false;
    }

    public static int InitSdk(Context cxt, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = TextUtils.isEmpty(androidId) ? "" : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        listener.OnSupport(!oaid.isEmpty(), new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 1008610;
    }
}
