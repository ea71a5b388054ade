package com.lanrenia.welfaresdk.api.listener;

/**
 * 支付回调
 */
public interface PayNotifier {

    /**
     * cpOrderID comes in every callback so results can be matched to the caller's order; onCancel
     * has no SDK order id.
     */
    void onSuccess(String cpOrderID, String sdkOrderID, String cpExtrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String sdkOrderID, String cpExtrasParams);
}
