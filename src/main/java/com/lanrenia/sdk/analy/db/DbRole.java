package com.lanrenia.sdk.analy.db;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;

/**
 * 数据库中保存的角色
 */
public class DbRole {
    private String uid;
    private String username;
    private String sid;
    private String role;
    private String level;
    private String time;
    private String sName;
    private String sStartTime;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String rolePower;
    private String createRoleTime;
    private String roleLastLoginTime;
    private String roleCumulativeLoginDays;
    private String roleAccumulatesRecharge;
    private String roleRechargeDay;

    /**
     * 保存 RoleInfoBean 中 uid、username、sid 以外的字段
     */
    public void setRoleInfo(RoleInfoBean bean) {
        sName = bean.getsName();
        sStartTime = bean.getsStartTime();
        roleId = bean.getRoleId();
        roleName = bean.getRoleName();
        roleLevel = bean.getRoleLevel();
        rolePower = bean.getRolePower();
        createRoleTime = bean.getCreateRoleTime();
        roleLastLoginTime = bean.getRoleLastLoginTime();
        roleCumulativeLoginDays = bean.getRoleCumulativeLoginDays();
        roleAccumulatesRecharge = bean.getRoleAccumulatesRecharge();
        roleRechargeDay = bean.getRoleRechargeDay();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getsName() {
        return sName;
    }

    public String getsStartTime() {
        return sStartTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public String getRoleLastLoginTime() {
        return roleLastLoginTime;
    }

    public String getRoleCumulativeLoginDays() {
        return roleCumulativeLoginDays;
    }

    public String getRoleAccumulatesRecharge() {
        return roleAccumulatesRecharge;
    }

    public String getRoleRechargeDay() {
        return roleRechargeDay;
    }
}
