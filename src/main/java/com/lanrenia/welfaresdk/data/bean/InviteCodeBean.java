/*
 * Holds a user's invite code, the URL of its QR code image and an invite status; the values are
 * only read, through getters.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 邀请码
 */
public class InviteCodeBean implements Serializable {

    private String user_code;
    private String qr_code_url;
    //1.已被邀请
    private int invite_status;

    public String getUser_code() {
        return user_code;
    }

    public String getQr_code_url() {
        return qr_code_url;
    }

    public int getInvite_status() {
        return invite_status;
    }
}
