/*
 * Receives a share's outcome: success carries a TposShareResponse, while cancel and error carry a
 * BaseResponse.
 */
package com.lanrenia.welfaresdk.share;

import com.lanrenia.login_core.BaseResponse;

public interface ShareCallback {
    /**
     * @param response 提示
     */
    void onShareSuccess(TposShareResponse response);

    /**
     * @param response 提示
     */
    void onShareCancel(BaseResponse response);

    void onShareError(BaseResponse response);
}
