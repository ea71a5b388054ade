package com.lanrenia.welfaresdk.share;

/**
 * One share channel. The implementation decides which callback to fire and when.
 */
public interface ShareStrategy {


    /**
     * @param shareRequestBody 分享的内容
     * @param shareCallback 回调
     */
    void share(ShareRequestBody shareRequestBody, ShareCallback shareCallback);


}
