/*
 * Holds login details: credentials for re-login, the isBingGame flag defaulting to true, and role
 * and server identifiers, all as public mutable fields.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {


    //重新登录是否要绑定游戏， 重新登录要绑定游戏 true 否 false
    public boolean isBingGame = true;
    //重新登录信息
    public String username;
    public String pwd;
    public String auth;
    public String tcpuid;
    //重新登录信息end

    public String role_id;
    public String uid;
    public String sid;
    public String server_name;
    public String role_name;


}
