package com.alipay.sdk.util;

/** Stand-in for the Alipay SDK's H5 pay result (not available here). */
public class H5PayResultModel {
    private String returnUrl;

    public String getReturnUrl() {
        // Always null here, unlike Alipay, which fills it.
        return returnUrl;
    }
}
