/*
 * Extends the role details with the role, level and time values that DatabaseManger stores
 * alongside them.
 */
package com.lanrenia.sdk.analy.db;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;

/**
 * 数据库中保存的角色：角色信息之外，还有上报用的角色名、等级和时间
 */
public class DbRole extends RoleInfoBean {
    /**
     * These three are stored in the role, level and time columns of the same names.
     */
    private String role;
    private String level;
    /**
     * Kept as text; no format is checked here or in DatabaseManger.
     */
    private String time;

    /**
     * 保存 RoleInfoBean 中 uid、username、sid 以外的字段
     */
    public void setRoleInfo(RoleInfoBean bean) {
        // Eleven fields are copied, one setter each, and bean must not be null.
        setsName(bean.getsName());
        setsStartTime(bean.getsStartTime());
        setRoleId(bean.getRoleId());
        setRoleName(bean.getRoleName());
        setRoleLevel(bean.getRoleLevel());
        setRolePower(bean.getRolePower());
        setCreateRoleTime(bean.getCreateRoleTime());
        setRoleLastLoginTime(bean.getRoleLastLoginTime());
        setRoleCumulativeLoginDays(bean.getRoleCumulativeLoginDays());
        setRoleAccumulatesRecharge(bean.getRoleAccumulatesRecharge());
        setRoleRechargeDay(bean.getRoleRechargeDay());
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
}
