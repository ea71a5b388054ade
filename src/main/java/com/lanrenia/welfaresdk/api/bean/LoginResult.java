package com.lanrenia.welfaresdk.api.bean;

/**
 * 登录结果
 */
public class LoginResult {

    /**
     * Plain holder with no checks; every field is null until set.
     */
    private String uid;
    private String auth;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
