/*
 * Lays out the invite-sharing panel and shows the cached invite code. It loads the cached QR image
 * only when the cache reports that no invite fetch is needed. The loaded bitmap is kept in
 * shareImage, and tapping the WeChat row copies it and hands it to TposHelper for a WeChat share.
 * Success, cancel and error each show a toast. Tapping the copy label puts the displayed code text
 * on the system clipboard. ivQrcode and btnClose are public so the owning board can reach them.
 */
package com.lanrenia.welfaresdk.modules.hongbao.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.ImageLoader;
import com.lanrenia.welfaresdk.share.ShareCallback;
import com.lanrenia.welfaresdk.share.ShareRequestBody;
import com.lanrenia.welfaresdk.share.TposShareResponse;
import com.lanrenia.welfaresdk.utils.Logger;

public class ShareView extends BaseView implements View.OnClickListener {
    private TextView tvInviteCode;
    private TextView tvCopy;
    public ImageView ivQrcode;
    public ImageView btnClose;
    private LinearLayout llWx;
    private Bitmap shareImage;

    public ShareView(Activity context) {
        super(context);
    }

    /**
     * Reads the label resource id from the package's own PackageInfo and resolves it to a string.
     * Any failure is caught and a fixed fallback label is returned instead, for example a label id
     * of 0 that getString cannot resolve.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未知应用";
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_share");
    }

    @Override
    public void onCreate() {
        initView();
    }

    private void initView() {
        tvInviteCode = getTextView("tv_invite_code");
        tvCopy = getTextView("tv_copy");
        ivQrcode = getImageView("iv_qrcode");
        btnClose = getImageView("btn_close");
        llWx = (LinearLayout) getView("ll_wx");
        tvCopy.setOnClickListener(this);
        llWx.setOnClickListener(this);

        // When the cache still needs invite info, nothing is filled in here: the code text and QR
        // image stay as the layout defines them, and shareImage stays null.
        if (!CacheHelper.getHelper().isNeedGetInviteInfo()) {
            tvInviteCode.setText(CacheHelper.getHelper().getInviteCode());
            ImageLoader.loadImage(CacheHelper.getHelper().getInviteQrCode(), new HttpUtil.HttpCall<Bitmap>() {
                @Override
                public void onSuccess(int requestCode, Bitmap data) {
                    // Keeping the bitmap here is what enables shareToWx. If loading fails, onError
                    // does nothing, and every share tap keeps reaching the not-open toast.
                    shareImage = data;
                    ivQrcode.setImageBitmap(data);
                }

                @Override
                public void onError(int requestCode, String errorMsg) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tvCopy.getId()) {
            copyInviteCode();
        } else if (id == llWx.getId()) {
            shareToWx();
        }

    }

    private void shareToWx() {
        if (shareImage != null) {
            // Hands the share request its own ARGB_8888 copy rather than the displayed bitmap.
            // Bitmap.copy can return null, and in that case the share ends with only a log entry
            // and no toast.
            Bitmap mutBit = shareImage.copy(Bitmap.Config.ARGB_8888, false);
            if (mutBit == null) {
                Logger.e("shareToWx: 分享图片生成失败");
                return;
            }
            ShareRequestBody body = new ShareRequestBody();
            body.setShareType(0);
            body.setBitmap(mutBit);
            TposHelper.getInstance().share(TposHelper.Type.WECHAT, body, new ShareCallback() {
                @Override
                public void onShareSuccess(TposShareResponse response) {
                    showToast("分享成功");
                }

                @Override
                public void onShareCancel(BaseResponse response) {
                    showToast("分享取消");
                }

                @Override
                public void onShareError(BaseResponse response) {
                    showToast("分享错误");
                }
            });
        } else {
            // Reached whenever the QR image has not loaded, including when invite info was still
            // needed at creation time.
            showToast("分享活动暂未开启");
        }

    }

    private void showToast(String msg) {
        ToastHelper.show(msg);
    }

    private void copyInviteCode() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", tvInviteCode.getText().toString()));
        ToastHelper.show("复制成功");
    }
}
