package com.lanrenia.welfaresdk.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 区服与角色。区服列表和角色列表的元素都是它。
 */
public class GameServiceBean implements Serializable {

    /**
     * Fields start as "" rather than null, and the checks below test emptiness.
     */
    public String sid = "";
    public String server_name = "";
    public String role_name = "";
    public String role_id = "";

    /**
     * 未选择区服和角色，每次返回一个新对象，调用方会改它
     */
    public static GameServiceBean getNoneServiceBean() {
        return new GameServiceBean();
    }

    public static boolean isNoneService(GameServiceBean bean) {
        // A bean with a role_id but an empty sid still counts as no service.
        return bean == null || TextUtils.isEmpty(bean.sid);
    }

    public static boolean isNoneRole(GameServiceBean bean) {
        return bean == null || TextUtils.isEmpty(bean.role_id);
    }
}
