/*
 * Holds a game role's details as text, with plain getters and setters and no checks.
 * InsideAgent.payment and roleInfo read it to add role fields to requests. DbRole extends it so
 * the same fields can be stored in the role table.
 */
package com.lanrenia.sdk.analy.api.data;

/**
 * 角色信息
 */
public class RoleInfoBean {
    /**
     * Only payment reads this field, and it goes into the signed part of the request, unlike the
     * fields putRoleInfo adds after signing.
     */
    private String sid;
    private String sName;
    private String sStartTime;
    /**
     * InsideAgent never reads uid or username from this bean; its methods take them as separate
     * arguments.
     */
    private String uid;
    private String username;
    private String roleId;
    private String roleName;
    /**
     * All fields are text, so this value is URL-encoded and sent as given, with no number check.
     */
    private String roleLevel;
    private String rolePower;
    private String createRoleTime;
    private String roleLastLoginTime;
    /**
     * Sent under the key role_login_days and stored in the column of that name, not under this
     * field's name.
     */
    private String roleCumulativeLoginDays;
    /**
     * Sent and stored as role_recharge; the field below goes out as role_recharge_day.
     */
    private String roleAccumulatesRecharge;
    private String roleRechargeDay;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsStartTime() {
        return sStartTime;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public String getRoleLastLoginTime() {
        return roleLastLoginTime;
    }

    public void setRoleLastLoginTime(String roleLastLoginTime) {
        this.roleLastLoginTime = roleLastLoginTime;
    }

    public String getRoleCumulativeLoginDays() {
        return roleCumulativeLoginDays;
    }

    public void setRoleCumulativeLoginDays(String roleCumulativeLoginDays) {
        this.roleCumulativeLoginDays = roleCumulativeLoginDays;
    }

    public String getRoleAccumulatesRecharge() {
        return roleAccumulatesRecharge;
    }

    public void setRoleAccumulatesRecharge(String roleAccumulatesRecharge) {
        this.roleAccumulatesRecharge = roleAccumulatesRecharge;
    }

    public String getRoleRechargeDay() {
        return roleRechargeDay;
    }

    public void setRoleRechargeDay(String roleRechargeDay) {
        this.roleRechargeDay = roleRechargeDay;
    }
}
