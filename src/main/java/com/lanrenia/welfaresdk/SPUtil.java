/*
 * Wraps one private SharedPreferences file, named by mPrefsName, for typed reads, writes and
 * removals. Overloads that take a Context use it directly, while the others reach the file through
 * SDKConfig.getInternal().mActivity, so they need that activity to be set before they are called.
 * Every write goes through an editor and apply(), which updates the in-memory values at once and
 * writes to disk asynchronously. Reads return the supplied default when a key is absent, and the
 * string getters without a default return an empty string.
 */
package com.lanrenia.welfaresdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SPUtil {
    /**
     * Key names share one file, so a prefixed and an unprefixed key never collide only because
     * their strings differ; reusing a name overwrites the earlier value.
     */
    public interface Key {

        String SPKEY_APP_ID = "7477_appid";
        String SPKEY_APP_KEY = "7477_appkey";
        String SPKEY_PLATFORM = "7477_platform";
        String SPKEY_TG_KEY = "7477_tgkey";
        String SPKEY_TT_APPID = "7477_TTAppId";
        String SPKEY_TT_APPNAME = "7477_TTAppName";
        String SPKEY_KS_APPNAME = "7477_KSAppName";
        String SPKEY_KS_APPID = "7477_KSAppId";
        String SPKEY_GDTAPPKEY = "GDTAppKey";
        String SPKEY_GDTUSERACTIONSETID = "GDTUserActionSetID";
        String DEVICE_OAID = "DEVICE_OAID";
        String USER_NAME = "USER_NAME";
        String PHONE = "PHONE";
        String AUTO_LOGIN = "AUTO_LOGIN";
        String ROLE_ID = "role_id";
        String SERVER_ID = "server_id";
        String UID = "UID";
        String TOKEN = "TOKEN";
        String ON_LINE_TIME = "ON_LINE_TIME";
        String LOGIN_CONTENT = "login_content";
        String RECENT_ACCOUNT = "recent_account";
        String DEBUG_LOG = "debug_log";
    }
    public static final String TAG = "SPUtil";
    /**
     * Not final, so reassigning it redirects every later read and write to another file, and
     * values saved under the old name stay behind there.
     */
    public static String mPrefsName = "7477SDK";

    /**
     * All keys are removed in one editor and applied together. With no keys, apply runs on an
     * empty edit and changes nothing.
     */
    public static void remove(Context ctx, String... keys) {
        SharedPreferences sp = ctx.getSharedPreferences(mPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Each value is read with Bundle.getString, which gives null for a non-String entry, and
     * putString with null removes that key instead of storing it.
     */
    public static void save(Bundle bundle) {
        SharedPreferences.Editor editor = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        for (String key : bundle.keySet()) {
            editor.putString(key, bundle.getString(key));
        }
        editor.apply();
    }

    public static void save(String key, String value) {
        SharedPreferences.Editor editor = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Takes its own Context, so it works before SDKConfig's activity is available.
     */
    public static void save(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The stored type fixes how a key can be read: a key saved here as long must be read with a
     * long getter, since SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static void save(String key, long value) {
        SharedPreferences.Editor editor = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void save(String key, float value) {
        SharedPreferences.Editor editor = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void save(String key, boolean value) {
        SharedPreferences.Editor editor = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void save(String key, int value) {
        SharedPreferences.Editor editor = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Example: with "X" absent, get(ctx, "X", 5) returns 5. After save(ctx-free) "X" as int 7, it
     * returns 7. If "X" was saved as a String, getInt throws instead of returning the default.
     */
    public static int get(Context context, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getInt(key, defValue);
    }

    public static float get(Context context, String key, float defValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getFloat(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getLong(key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Returns "" rather than null for a missing key, so callers can use the result without a null
     * check. A key explicitly holding a non-String value still throws.
     */
    public static String get(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

    /**
     * Same lookups as the Context overloads, but they fail with a NullPointerException if
     * SDKConfig has no activity yet, before the null check here is reached.
     */
    public static int get(String key, int defValue) {
        SharedPreferences preferences = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getInt(key, defValue);
    }

    public static float get(String key, float defValue) {
        SharedPreferences preferences = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getFloat(key, defValue);
    }

    public static long get(String key, long defValue) {
        SharedPreferences preferences = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getLong(key, defValue);
    }

    public static String get(String key, String defValue) {
        SharedPreferences preferences = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        SharedPreferences preferences = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Example: after save("UID", "42") this returns "42"; after remove(ctx, "UID") it returns "".
     */
    public static String get(String key) {
        SharedPreferences preferences = SDKConfig.getInternal().mActivity.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

}
