package com.lanrenia.welfaresdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * @param millis 毫秒时间戳
     * @return 如 2023-11-15 06:13
     */
    public static String formatDate(long millis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // device's time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * @param seconds 秒数
     * @return {天, 时, 分, 秒}
     */
    public static int[] formatTimeCount(long seconds) {
        // For example, 90061 seconds gives {1, 1, 1, 1}.
        return new int[]{(int) (seconds / 86400), (int) (seconds % 86400 / 3600),
                (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }

    /**
     * @param seconds 秒数
     * @return {时, 分, 秒}，小时不按天折算
     */
    public static int[] formatTimeCountInHours(long seconds) {
        // For example, 90061 seconds gives {25, 1, 1}.
        return new int[]{(int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }
}
