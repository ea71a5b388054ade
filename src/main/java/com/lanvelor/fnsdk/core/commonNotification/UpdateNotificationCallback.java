package com.lanvelor.fnsdk.core.commonNotification;

import com.lanvelor.fnsdk.core.SsjjFNListener;

/**
 * Reports like ShowNotificationCallback: result 1 as code 0, anything else as code 1, with the id.
 */
class UpdateNotificationCallback extends ShowNotificationCallback {

    /**
     * A null listener is allowed; the inherited onResult then drops the result.
     */
    UpdateNotificationCallback(FNNotification notification, SsjjFNListener listener) {
        super(notification, listener);
    }
}
