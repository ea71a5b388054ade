package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

/** Stand-in for the ipaynow pay plugin's result receiver (not available here). */
public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams responseParams);
}
