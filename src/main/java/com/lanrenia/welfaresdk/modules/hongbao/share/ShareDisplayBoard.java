/*
 * Hosts the invite-sharing panel. It builds a ShareView as its base view and wires that view's
 * close button to close the board. On creation it calls getInviteInfo when the cache says invite
 * details are still needed; ShareView itself only fills in the code and QR image when the cache
 * says no fetch is needed.
 */
package com.lanrenia.welfaresdk.modules.hongbao.share;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.SimpleDisplayBoard;
import com.lanrenia.welfaresdk.helper.CacheHelper;

public class ShareDisplayBoard extends SimpleDisplayBoard<ShareView> implements View.OnClickListener {

    public ShareDisplayBoard(Context context) {
        super(context);
    }

    @Override
    public ShareView bindBaseView() {
        return new ShareView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        getBaseView().btnClose.setOnClickListener(this);
        if (CacheHelper.getHelper().isNeedGetInviteInfo()) {
            SDKConfig.getInternal().getInviteInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getBaseView().btnClose.getId()) {
            close();
        }
    }

    @Override
    public void onDestroy() {

    }
}
