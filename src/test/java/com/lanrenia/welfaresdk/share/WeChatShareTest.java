/*
 * Checks that sharing to WeChat through TposHelper reports one error to the ShareCallback, with
 * neither success nor cancel, when WeChat isn't installed on the Robolectric device. The events
 * list records each callback in order. It is checked right after share returns, so the error has
 * to be delivered synchronously.
 */
package com.lanrenia.welfaresdk.share;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.welfaresdk.helper.TposHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeChatShareTest {

    @Test
    public void wechatAbsentReportsErrorThroughShareCallback() {
        // The helper is initialised with an app id before share is called.
        TposHelper.getInstance().init(RuntimeEnvironment.getApplication(), "wx0123456789abcdef");
        ShareRequestBody body = new ShareRequestBody();
        body.setShareType(0);
        body.setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        final List<String> events = new ArrayList<>();
        TposHelper.getInstance().share(TposHelper.Type.WECHAT, body, new ShareCallback() {
            @Override
            public void onShareSuccess(TposShareResponse response) {
                events.add("success");
            }

            @Override
            public void onShareCancel(BaseResponse response) {
                events.add("cancel");
            }

            @Override
            public void onShareError(BaseResponse response) {
                events.add("error " + response.errorCode + " " + response.errorMessage);
            }
        });

        assertEquals(1, events.size());
        // Error code -4 with the not-installed message.
        assertEquals("error -4 您未安装微信", events.get(0));
    }
}
