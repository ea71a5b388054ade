/*
 * Carries one game role's server, identity, level, power, login and recharge data as a
 * Serializable bean that a game fills through setters and passes to YXSDK.reportRoleData.
 * currentFlag tells which event the report is for, using CREATE (1), UPGRADE (2) or ENTER_GAME
 * (3). Setters store what they receive with no checks. The login-day, last-login and recharge
 * strings start empty, while the other String fields stay null until set, which toString prints as
 * the word null.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class GameRoleInfo implements Serializable {

    /**
     * 1, 创建角色
     */
    public static final int CREATE = 1;

    /**
     * 2, 升级
     */
    public static final int UPGRADE = 2;

    /**
     * 3, 进入
     */
    public static final int ENTER_GAME = 3;

    /**
     * 上报标识,
     * 其说明查看{@link #CREATE}、{@link #ENTER_GAME}、{@link #UPGRADE}
     */
    private int currentFlag;

    /**
     * 服务器ID
     */
    private String serverID;

    /**
     * 服务器名字
     */
    private String serverName;

    /**
     * 服务器开始时间
     */
    private String serverStartTime;

    /**
     * 角色名
     */
    private String gameRoleName;

    /**
     * 角色ID
     */
    private String gameRoleID;

    /**
     * 角色创建时间
     */
    private String createRoleTime;

    /**
     * 角色战力
     */
    private String gameRolePower;

    /**
     * 角色累计登陆天数
     */
    private String roleCumulativeLoginDays = "";

    /**
     * 角色最后登陆时间
     */
    private String roleLastLoginTime = "";

    /**
     * 角色累计充值
     */
    private String roleAccumulatesRecharge = "";

    /**
     * 角色充值天数
     */
    private String roleRechargeDay = "";

    /**
     * 玩家等级
     */
    private int gameRoleLevel;

    // 上报的等级信息
    private String reportLevel;
    // 最后升级时间
    private String levelTime;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }


    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    /**
     * Level is an int that defaults to 0. reportLevel is a separate String not derived from it, so
     * each must be set on its own.
     */
    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public int getCurrentFlag() {
        return currentFlag;
    }

    /**
     * Any int is accepted. Left unset, the flag stays 0, which matches none of CREATE, UPGRADE or
     * ENTER_GAME.
     */
    public void setCurrentFlag(int currentFlag) {
        this.currentFlag = currentFlag;
    }

    public String getServerStartTime() {
        return serverStartTime;
    }

    public void setServerStartTime(String serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    /**
     * Power is kept as a String, so a numeric power must be converted by the caller, e.g.
     * String.valueOf(12500).
     */
    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    /**
     * Returns an empty string, not null, when never set, because the field starts empty; the same
     * holds for the last-login, recharge total and recharge-day getters.
     */
    public String getRoleCumulativeLoginDays() {
        return roleCumulativeLoginDays;
    }

    public void setRoleCumulativeLoginDays(String roleCumulativeLoginDays) {
        this.roleCumulativeLoginDays = roleCumulativeLoginDays;
    }

    public String getRoleLastLoginTime() {
        return roleLastLoginTime;
    }

    public void setRoleLastLoginTime(String roleLastLoginTime) {
        this.roleLastLoginTime = roleLastLoginTime;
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

    public String getReportLevel() {
        return reportLevel;
    }

    public void setReportLevel(String reportLevel) {
        this.reportLevel = reportLevel;
    }

    /**
     * Builds a single-line description with each field name in single quotes, as used in the YXSDK
     * role-report log. levelTime is printed too, though no method in this class assigns it.
     */
    @Override
    public String toString() {
        return "{" +
                "'currentFlag':" + currentFlag +
                ", 'serverID':" + serverID +
                "', 'serverName':" + serverName +
                "', 'serverStartTime':" + serverStartTime +
                "', 'gameRoleName':" + gameRoleName +
                "', 'gameRoleID':" + gameRoleID +
                "', 'createRoleTime':" + createRoleTime +
                "', 'gameRolePower':" + gameRolePower +
                "', 'roleCumulativeLoginDays':" + roleCumulativeLoginDays +
                "', 'roleLastLoginTime':" + roleLastLoginTime +
                "', 'roleAccumulatesRecharge':" + roleAccumulatesRecharge +
                "', 'roleRechargeDay':" + roleRechargeDay +
                "', 'gameRoleLevel':" + gameRoleLevel +
                ", 'reportLevel':" + reportLevel +
                "', 'levelTime':" + levelTime +
                "'}";
    }
}
