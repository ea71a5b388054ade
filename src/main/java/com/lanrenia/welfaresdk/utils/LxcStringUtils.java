/*
 * Masking and formatting helpers for display strings. The two masking methods share the private
 * stars builder and return an empty string for null or empty input.
 */
package com.lanrenia.welfaresdk.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class LxcStringUtils {

    /**
     * 是否只由数字组成
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("[0-9]+");
    }

    /**
     * 保留前 3 位和后 4 位，中间换成 *，如 138****5678；用于证件号和手机号
     */
    public static String idCardReplaceWithStar(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Seven characters or fewer leave nothing between the kept 3 and 4, so the input is
        // returned unchanged.
        if (str.length() <= 7) {
            return str;
        }
        // For 13812345678 (11 characters): "138", then 11 - 7 = 4 stars, then "5678", giving
        // 138****5678.
        return str.substring(0, 3) + stars(str.length() - 7) + str.substring(str.length() - 4);
    }

    /**
     * 保留第一个字，其余换成 *，如 张**
     */
    public static String userNameReplaceWithStar(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.substring(0, 1) + stars(name.length() - 1);
    }

    /**
     * 保留两位小数，如 "12.5" -> "12.50"；空值为 "0.00"
     */
    public static String format2Decimal(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0.00";
        }
        try {
            // Locale.US keeps a dot as the decimal separator whatever the device locale is.
            return String.format(Locale.US, "%.2f", Double.parseDouble(number));
        } catch (NumberFormatException e) {
            // Unparseable input is returned exactly as given rather than formatted.
            return number;
        }
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
