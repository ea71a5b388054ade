package com.lanrenia.welfaresdk.data.bean;

/**
 * 最近登录的账号，以 JSON 列表保存在 SP "recent_account" 中
 */
public class AccountInfo {

    /**
     * Plain holder with no checks; either field may be null or empty.
     */
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
