package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 请求成功时携带服务器返回的提示语（外层的 msg）
 */
public class BaseSuccessBean implements Serializable {

    /**
     * Null until set, e.g. when the server sends no msg.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
