/*
 * Shows the post-registration screen and hands the new account to the login callback when the
 * screen goes away. onCreate reads the name, password and id that RegisterView passes as
 * parameters, fills the view and starts a three-step countdown on the button. Tapping the button
 * or letting the countdown run out both close the board. onDestroy stops the timer, reports a
 * LoginResult to the login notifier and may show the float ball, so success is reported however
 * the board is closed.
 */
package com.lanrenia.welfaresdk.modules.account.register;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;

public class RegisterSuccessDisplay extends DisplayBoard<RegisterSuccessView> {


    public static String TAG = "RegisterSuccessDisplay";
    /**
     * Filled in onCreate from the NAME, DATA and ID parameters set by RegisterView.doRegister. uid
     * is the tcpuid when that is non-empty, otherwise the plain uid.
     */
    String userName;
    String userPwd;
    String uid;
    /**
     * Kept as a field so both the countdown and onDestroy can remove the same observer.
     */
    TimerManagerHelper.TimerObserver timer;


    public RegisterSuccessDisplay(Context context) {
        super(context);
    }

    @Override
    public RegisterSuccessView bindBaseView() {
        return new RegisterSuccessView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        userName = getParameter().getStringParameter("NAME", "");
        userPwd = getParameter().getStringParameter("DATA", "");
        uid = getParameter().getStringParameter("ID", "");
        getBaseView().setPwd(userPwd);
        getBaseView().setAccount(userName);
        // Closing here triggers onDestroy, which reports the login. So the button needs no
        // reporting of its own.
        getBaseView().btn_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
        // The button first shows the full count of 3, before the timer's first notice arrives.
        getBaseView().btn_game.setText(String.format(getContext().getString(RHelper.string("sdk7477_login_success_btn")), 3));
        startTimer();
    }

    // Counts down from 3 on the button, then closes the board automatically
    private void startTimer() {
        timer = new TimerManagerHelper.TimerObserver() {
            @Override
            public void onNotice(int i) {
                // With notice count i, the label shows 3 - i, so i = 1 shows 2 and i = 3 shows 0.
                // At i = 4, remaining is -1, so the observer is removed and the board closes.
                int remaining = 3 - i;
                if (remaining < 0) {
                    TimerManagerHelper.getInstance().removeObserver(timer);
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                } else {
                    getBaseView().btn_game.setText(String.format(getContext().getString(RHelper.string("sdk7477_login_success_btn")), 3 - i));
                }
            }
        };
        // The observer is tied to the owner activity; the notice timing comes from
        // TimerManagerHelper.
        TimerManagerHelper.getInstance().addObserver(getOwnerActivity(), timer);
    }

    @Override
    public void onDestroy() {
        // Removing the observer first stops a pending notice from updating or closing a board that
        // is already being destroyed.
        TimerManagerHelper.getInstance().removeObserver(timer);

        LoginResult loginResult = new LoginResult();
        loginResult.setUid(uid);
        // The token comes from shared preferences, which RegisterView saves under TOKEN before it
        // opens this board.
        loginResult.setAuth(SPUtil.get("TOKEN"));
        loginResult.setUsername(userName);
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);
        // The float ball appears only when the cached switch info enables it.
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(getOwnerActivity());
        }
    }

}
