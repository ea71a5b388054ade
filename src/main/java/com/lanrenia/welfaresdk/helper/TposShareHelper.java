/*
 * Holds one WeChat share object, created from the given context when the helper is constructed and
 * returned by its getter.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

import com.lanrenia.welfaresdk.share.WeChatShare;

public class TposShareHelper {

    private WeChatShare weChatShare;

    public TposShareHelper(Context context){
        weChatShare = new WeChatShare(context);
    }

    public WeChatShare getWeChatShare(){
        return weChatShare;
    }
}
