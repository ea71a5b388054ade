/*
 * Success gives a message plus a string map of results; failure gives only a message.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import java.util.HashMap;

/**
 * OAID 获取结果。
 */
public interface IImeiOaidCallback {
    void onSucceed(String msg, HashMap<String, String> result);

    void onfaild(String msg);
}
