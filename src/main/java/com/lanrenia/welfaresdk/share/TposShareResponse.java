package com.lanrenia.welfaresdk.share;

import com.lanrenia.login_core.BaseResponse;

/**
 * 分享成功的回馈
 *
 */
public class TposShareResponse extends BaseResponse {

}
