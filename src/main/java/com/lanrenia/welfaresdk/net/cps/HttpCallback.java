/*
 * Delivers an async request's outcome through one method for success and one for failure.
 */
package com.lanrenia.welfaresdk.net.cps;

/**
 * 请求结果回调
 */
public interface HttpCallback<T> {

    void onSuccess(T response);

    void onFailure(String errorMsg);
}
