/*
 * Shows short messages in a full-screen dialog tied to the SDK's current activity, and hides the
 * dialog on a timer. The static show call creates one shared helper, which keeps a single dialog,
 * an observer on the shared timer manager and a count of timer notifications. The first message
 * shows the dialog and starts the timer. Messages that arrive while it is visible only swap the
 * text and reset the count, so the dialog stays up longer. A tap, or the second timer notification
 * after the last reset, dismisses the dialog and stops the timer, so the next message pops the
 * dialog again.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.SDKUtils;
import com.lanrenia.welfaresdk.utils.ViewUtils;

/**
 * 7477 toast 弹框展示
 */
public class ToastHelper {
    /**
     * Created on the first show call and reused after that.
     */
    private static ToastHelper helper;

    public static void show(String content) {
        if (helper == null) {
            helper = new ToastHelper();
        }
        helper.startShow(content);
    }


    private Dialog toast;
    //是否正在计时
    private boolean runningTimer = false;
    /**
     * Timer notifications since the last message; every show call resets it to 0.
     */
    private int countNum = 0;
    TimerManagerHelper.TimerObserver obs;

    /**
     * Does nothing when there is no live activity; the dialog is built once per activity and reused
     * for later messages.
     */
    private void startShow(final String content) {
        if (SDKConfig.getInternal().mActivity == null || SDKConfig.getInternal().mActivity.isDestroyed()) {
            return;
        }
        //创建Toast；换了 activity 就重建，旧的对话框属于旧的窗口，它的计时也一并停掉
        if (toast == null || toast.getOwnerActivity() != SDKConfig.getInternal().mActivity) {
            TimerManagerHelper.getInstance().removeObserver(obs);
            runningTimer = false;
            View view =
                    View.inflate(SDKConfig.getInternal().mActivity, RHelper.layout("sdk7477_toast"), null);
            toast = DialogUtils.createToastDialog(SDKConfig.getInternal().mActivity, getRootView(SDKConfig.getInternal().mActivity, view));
            toast.setOwnerActivity(SDKConfig.getInternal().mActivity);
            toast.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        final TextView tv_toast = (TextView) toast.findViewById(RHelper.id("tv_toast"));
        // Each call replaces the previous listener; tapping the text dismisses the dialog at once.
        tv_toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast.dismiss();
                // 点掉后停止计时，下一条消息重新弹出
                TimerManagerHelper.getInstance().removeObserver(obs);
                runningTimer = false;
            }
        });
        // While the dialog is shown, the new text is set 400 ms later through a Handler on the
        // calling thread's looper, and resetting the count gives the message a full display
        // period.
        if (runningTimer) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_toast.setText(content);
                }
            }, 400);
            countNum = 0;
        } else {
            countNum = 0;
            tv_toast.setText(content);
            toast.show();
            startNewTimer();
        }


    }

    private void startNewTimer() {
        runningTimer = true;
        obs = new TimerManagerHelper.TimerObserver() {
            @Override
            public void onNotice(int secNum) {
                countNum++;
                // The first notification after a reset only moves the count to 1; the second, with
                // no new message in between, hides the dialog and detaches this observer.
                if (countNum > 1) {
                    toast.dismiss();
                    TimerManagerHelper.getInstance().removeObserver(obs);
                    runningTimer = false;
                }
            }
        };
        TimerManagerHelper.getInstance().addObserver(SDKConfig.getInternal().mActivity, obs);

    }

    private static FrameLayout getRootView(Context context, View contentView) {
        FrameLayout rootView = new FrameLayout(context);
        // Padding is 30 dp in portrait and 20 dp otherwise, converted to pixels.
        int padding = SDKUtils.isScreenOriatationPortrait(context) ? ViewUtils.dip2px(context, 30.0f) : ViewUtils.dip2px(context, 20.0f);
        // Below API 23 a 1920-by-1920 pixel filler view is added first, so the content view is
        // stacked above it in the frame.
        if (Build.VERSION.SDK_INT < 23) {
            View fillerView = new View(context);
            fillerView.setLayoutParams(new ViewGroup.LayoutParams(1920, 1920));
            rootView.addView(fillerView);
        }
        rootView.setPadding(padding, padding, padding, padding);
        rootView.addView(contentView);
        return rootView;
    }

}
