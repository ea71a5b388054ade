/*
 * Blocking notice for minors who hit the anti-addiction limits. setData picks the message from the
 * status given at construction and hides the cancel button and divider, leaving the confirm
 * button, labelled for exiting the game, and the real-name view. Confirming notifies the game's
 * exit listener, reports the exit to analytics and then exits the app.
 */
package com.lanrenia.welfaresdk.modules.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionStatus;
import com.lanrenia.welfaresdk.utils.Util;

public class AntiAddictionView extends BaseView implements View.OnClickListener {
    AntiAddictionStatus antiAddictionStatus;
    private TextView mTip;
    private TextView mCancel;
    private TextView mRealName;
    private TextView mConfirm;
    private View vDivider;

    public AntiAddictionView(Activity activity, AntiAddictionStatus antiAddictionStatus) {
        super(activity);
        this.antiAddictionStatus = antiAddictionStatus;
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_frag_aas");
    }

    @Override
    public void onCreate() {
        // initView must run before setData, which writes to the views it finds.
        initView();
        setData();
    }

    private void setData() {
        // NIGHT shows the night-time curfew message. Any other status, including null, shows the
        // daily playtime limit message.
        if (antiAddictionStatus == AntiAddictionStatus.NIGHT) {
            mTip.setText("每日22时至次日8时，不会为未成年提供游戏服务");
        } else {
            mTip.setText("未成年每日累计游戏时长已达上限，请下线休息");
        }
        mCancel.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
        mConfirm.setText("退出游戏");
    }

    private void initView() {
        mTip = (TextView) getView("tip");
        vDivider = getView("v_divider");
        mRealName = (TextView) getView("result_real_name");
        mCancel = (TextView) getView("result_cancel");
        mConfirm = (TextView) getView("result_confirm");
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mRealName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only a click on the confirm button has an effect here. Clicks on the other registered
        // views pass through without action.
        if (isThisView(v, mConfirm)) {
            // A NullPointerException from the exit notifier is printed and ignored, so the
            // analytics report and the app exit still run.
            try {
                SDKYXNotifier.getInstance().getExitNotifier().onSuccess();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The exit is reported with the cached user's uid and username before the app is shut
            // down.
            AnalysisHelper.getInstance().onExitApp(SDKConfig.getInternal().mActivity, CacheHelper.getHelper().getUserInfo().uid, CacheHelper.getHelper().getUserInfo().username);
            Util.exitApp(SDKConfig.getInternal().mActivity);
        }
    }
}
