/*
 * Sends share requests to WeChat through its OpenSDK. share checks for a callback and an installed
 * WeChat app, stores the request body and callback in fields, and picks a message type from the
 * body. toShare turns that type into a handler, and only the text and image handlers build and
 * send a SendMessageToWX request. The outcome arrives later, when outside code passes WeChat's
 * BaseResp to onShareCallback, which reports to the callback stored by the latest share call.
 */
package com.lanrenia.welfaresdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeChatShare implements ShareStrategy {
    public IWXAPI wxapi;
    public static final int THUMB_SIZE = 60;
    private ShareCallback shareCallback;
    private String shareMessageType;
    public TposShareResponse tposShareResponse;
    public ShareRequestBody shareRequestBody;


    public WeChatShare(Context context) {
        wxapi = WXAPIFactory.createWXAPI(context, LoginConfig.WE_CHAT_APP_ID, true);
        tposShareResponse = new TposShareResponse();
    }


    @Override
    public void share(ShareRequestBody shareRequestBody, ShareCallback shareCallback) {
        // With no callback nothing can be reported, so the call only logs and returns. A missing
        // WeChat app is reported as code -4 before any field is set, so the previous request's
        // state stays in place.
        if (shareCallback == null) {
            Log.e("SDK7477","share: 没有分享回调");
            return;
        }
        if (!wxapi.isWXAppInstalled()) {
            shareCallback.onShareError(new BaseResponse(-4, "您未安装微信"));
            return;
        }

        this.shareRequestBody = shareRequestBody;
        tposShareResponse = new TposShareResponse();
        this.shareCallback = shareCallback;

        // Always one of three types (webpage, image or text), so the music and video branches of
        // toShare are never reached from share.
        shareMessageType = getMessageType();


        toShare();


    }

    private void toShare() {
        int shareType = -1;
        // The type string is mapped to a number and the number to a handler; a string that matches
        // nothing leaves -1, and nothing is sent.
        switch (shareMessageType) {
            case "share_type_text":
                shareType = 0;
                break;
            case "share_message_type_webpage":
                shareType = 1;
                break;
            case "share_message_type_image":
                shareType = 2;
                break;
            case "share_message_type_music":
                shareType = 3;
                break;
            case "share_message_type_video":
                shareType = 4;
                break;
        }
        switch (shareType) {
            case 0:
                shareText();
                break;
            case 1:
                shareWeb();
                break;
            case 2:
                shareImage();
                break;
            case 3:
                shareMusic();
                break;
            case 4:
                shareVideo();
                break;

        }
    }

    private void shareWeb() {
        // TODO: 分享网页内容
    }

    private void shareImage() {
        // A supplied bitmap wins over the image URL and is recycled once sent, so the caller
        // cannot reuse it. Otherwise the URL is downloaded, and the send or the error callback
        // runs on the download thread.
        if (null != shareRequestBody.getBitmap()) {
            sendImageMessage(shareRequestBody.getBitmap());
        } else {
            downloadImage(shareRequestBody.getImageUrl(), new ImageDownloadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    sendImageMessage(bitmap);
                }

                @Override
                public void onFailed(BaseResponse baseResponse) {
                    shareCallback.onShareError(baseResponse);
                }
            });

        }
    }

    interface ImageDownloadListener {
        void onSuccess(Bitmap bitmap);

        void onFailed(BaseResponse baseResponse);
    }

    /**
     * 下载图片
     *
     * @param imageUrl              图片地址
     * @param imageDownloadListener 下载图片监听
     */
    private void downloadImage(final String imageUrl, final ImageDownloadListener imageDownloadListener) {
        // Runs on a new thread because Android forbids network access on the main thread. Any
        // exception, such as a malformed URL or an HTTP failure, becomes a BaseResponse with code
        // -1 and the exception message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection conn = null;
                try {
                    url = new URL(imageUrl);
                    //打开连接
                    conn = (HttpURLConnection) url.openConnection();
                    //设置为可入流
                    conn.setDoInput(true);
                    //连接服务器
                    conn.connect();
                    //获取服务器返回的流信息
                    InputStream inputStream = conn.getInputStream();
                    //将流转换为Bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // onSuccess runs before the stream is closed, so the whole send happens while
                    // the connection is still open; the finally block disconnects in every case.
                    imageDownloadListener.onSuccess(bitmap);
                    //关闭流
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    imageDownloadListener.onFailed(new BaseResponse(-1, e.getMessage()));
                } finally {
                    //断开连接，也关掉没关的流
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void sendImageMessage(Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        msg.description = shareRequestBody.getSubTitle();
        msg.title = shareRequestBody.getTitle();

        // The thumbnail is a 60 by 60 scaled copy stored as PNG bytes, and bmpToByteArray recycles
        // it after compressing.
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // 释放原图
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_message_type_image";
        req.message = msg;
        req.scene = getShareSceneType();
        wxapi.sendReq(req);
    }

    private void shareText() {
        String title;
        // An empty title falls back to the subtitle, and the chosen string serves as the text, the
        // title and the description.
        if (TextUtils.isEmpty(shareRequestBody.getTitle())) {
            title = shareRequestBody.getSubTitle();
        } else {
            title = shareRequestBody.getTitle();
        }
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        WXTextObject wxTextObject = new WXTextObject(title);
        wxMediaMessage.mediaObject = wxTextObject;
        wxMediaMessage.title = title;
        wxMediaMessage.description = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_type_text";
        req.message = wxMediaMessage;
        req.scene = getShareSceneType();
        wxapi.sendReq(req);

    }

    private void shareMusic() {

    }

    private void shareVideo() {

    }

    private int getShareSceneType() {
        // Scene values 0 to 3 pass through unchanged and anything else becomes 1; for example, a
        // share type of 5 or -1 gives scene 1.
        return shareRequestBody.getShareType() >= 0 && shareRequestBody.getShareType() <= 3 ? shareRequestBody.getShareType() : 1;
    }

    private String getMessageType() {
        // A non-empty URL picks webpage even when an image is present. Otherwise an image URL or a
        // bitmap picks image, and with neither the type is text. For example, an empty URL with a
        // bitmap set gives the image type.
        if (TextUtils.isEmpty(shareRequestBody.getUrl())) {
            if (TextUtils.isEmpty(shareRequestBody.getImageUrl()) && shareRequestBody.getBitmap() == null) {
                return "share_type_text";
            } else {
                return "share_message_type_image";
            }
        } else {
            return "share_message_type_webpage";
        }

    }


    /**
     * ERR_OK yields a fresh TposShareResponse, ERR_USER_CANCEL goes to onShareCancel, and any
     * other code goes to onShareError carrying WeChat's errCode and errStr.
     */
    public void onShareCallback(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                shareCallback.onShareSuccess(new TposShareResponse());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消分享
                shareCallback.onShareCancel(new BaseResponse(resp.errCode, resp.errStr));

                break;
            default:
                shareCallback.onShareError(new BaseResponse(resp.errCode, resp.errStr));
                break;
        }
    }


    /**
     * 将bitmap 转换成二进制数据
     *
     * @param bmp         压缩的图片
     * @param needRecycle 是否释放
     * @return byte[]
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality of 100. Recycling happens only
        // after compression has read the pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
