/*
 * Parses the privacy-dialog config JSON into a title, HTML content, display flags and a list of
 * permission notes. parse is all or nothing: any exception, such as a missing title or a
 * permission element that is not an object, makes it return null. Each permission note can then
 * check whether the app's manifest declares its system permission, which the dialog uses to filter
 * its rows.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私弹窗配置：
 * {"title":"..","content":"<html>","ui_type":"wenming","full_screen":0,
 *  "permissions":[{"name":"..","desc":"..","permission":"android.permission.X","must_display":1}]}
 */
public class UerPrivacyEntry {

    static final String UI_TYPE_WENMING = "wenming";

    public String title;
    /** HTML，链接为协议页面 */
    public String content;
    public List<SerPermission> permissions;

    /**
     * Package-private, so only parse sets these; an entry created with new keeps null and false.
     */
    String uiType;
    boolean fullScreen;

    public boolean isWenMingUiType() {
        // The constant sits on the left, so a null uiType gives false; a missing ui_type parses to
        // an empty string and also gives false.
        return UI_TYPE_WENMING.equals(uiType);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** 解析配置，失败返回 null。 */
    static UerPrivacyEntry parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            UerPrivacyEntry entry = new UerPrivacyEntry();
            // getString throws when the key is absent, and the catch below then turns that into a
            // null result.
            entry.title = obj.getString("title");
            entry.content = obj.getString("content");
            entry.uiType = obj.optString("ui_type");
            // optInt gives 0 when the key is missing and also accepts a numeric string, so only 1
            // or "1" turns it on and 2 stays false.
            entry.fullScreen = obj.optInt("full_screen") == 1;
            // Always non-null after a successful parse, and empty when the JSON has no permissions
            // array.
            entry.permissions = new ArrayList<SerPermission>();
            // optJSONArray returns null when the key is missing or not an array, and the loop
            // condition then skips the loop.
            JSONArray arr = obj.optJSONArray("permissions");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                // getJSONObject throws when an element is not an object, which discards the whole
                // config, not just that item.
                JSONObject p = arr.getJSONObject(i);
                SerPermission permission = new SerPermission();
                // Missing name, desc and permission fields become empty strings rather than
                // failing the parse.
                permission.name = p.optString("name");
                permission.desc = p.optString("desc");
                permission.permission = p.optString("permission");
                permission.mustDisplay = p.optInt("must_display") == 1;
                entry.permissions.add(permission);
            }
            return entry;
        } catch (Exception e) {
            // Callers receive null for every failure; showTip is the one that reports it.
            return null;
        }
    }

    /** 一项权限说明 */
    public static class SerPermission {

        public String name;
        public String desc;
        /** 对应的系统权限名 */
        String permission;
        /**
         * Set from must_display equal to 1; when true the row is shown even if the manifest lacks
         * the permission.
         */
        boolean mustDisplay;

        public boolean isMustDisplay() {
            return mustDisplay;
        }

        /** 应用清单中是否声明了该权限 */
        public boolean isHasPermissionInManifest(Context context) {
            try {
                // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_PERMISSIONS);
                // requestedPermissions is null when the manifest declares no permissions at all.
                if (info.requestedPermissions != null) {
                    for (String p : info.requestedPermissions) {
                        // The match is exact and case-sensitive against the full name, such as
                        // android.permission.CAMERA.
                        if (p.equals(permission)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // A lookup failure such as an unknown package counts as not declared.
                return false;
            }
            return false;
        }
    }
}
