/*
 * Asks the user for a payment code, checks it with the server, and on success reports the result
 * back to the board that opened it. onCreate reads the caller's tag (FROM) and an opaque FLAG from
 * the parameters, then wires up the code field and the forgot link. A fully typed code goes to
 * checkSecPwd. On success, its callback sets isSuccess, sends FLAG, the code and the result to the
 * caller through sendMessage, and closes this board. On failure it shows the server message and
 * clears the field so a new entry can start.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.widget.PasswordEditText;

public class PayCodeVerifyDisplay extends DisplayBoard<PayCodeVerifyView> {

    public static String TAG = "PayCodeVerifyDisplay";
    String pwd;
    Object flag;
    /**
     * Stays empty when no FROM parameter is given, and sendMessage addresses whatever tag is here
     * as it is.
     */
    String fromTag = "";
    /**
     * Holds 1 after the server accepts a code and 0 otherwise; it is sent to the caller as
     * VERIFY_PAY_CODE.
     */
    int isSuccess = 0;

    public PayCodeVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public PayCodeVerifyView bindBaseView() {
        return new PayCodeVerifyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        fromTag = getParameter().getStringParameter("FROM", "");
        flag = getParameter().getObjectParameter("FLAG");
        getBaseView().et_pay_code.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
                                                              @Override
                                                              public void onTextChange(String psw, boolean isComplete) {
                                                                  // Partial input is ignored, so one request goes out
                                                                  // for each fully typed code.
                                                                  if (isComplete) {
                                                                      pwd = psw;
                                                                      checkSecPwd(pwd);
                                                                  }
                                                              }
                                                          }
        );
        getBaseView().pay_code_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().et_pay_code.setText("");
                SDKConfig.getInternal().startResetPayPwd();
            }
        });

    }

    private void checkSecPwd(String pwd) {
        HttpController.getInstance().checkPayCode(pwd, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean result) {
                // Set before sendMessage so the caller receives 1; the board closes only after all
                // three messages have been sent.
                isSuccess = 1;
                sendMessage();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String msg) {
                // No message reaches the caller on failure, so the caller only ever hears of a
                // success.
                isSuccess = 0;
                getBaseView().pay_err_hint.setVisibility(View.VISIBLE);
                getBaseView().pay_err_hint.setText(msg);
                getBaseView().et_pay_code.setText("");
            }
        });
    }

    private void sendMessage() {

        DisplayBoardManager.getInstance().sendMsg(fromTag, "FLAG", flag);
        DisplayBoardManager.getInstance().sendMsg(fromTag, "DATA", pwd);
        DisplayBoardManager.getInstance().sendMsg(fromTag, "VERIFY_PAY_CODE", isSuccess);
    }


    @Override
    public void onDestroy() {
    }


}
