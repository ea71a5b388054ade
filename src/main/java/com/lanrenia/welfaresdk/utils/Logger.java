/*
 * Acts as a switchable front for android.util.Log. Every call returns at once unless
 * setSwitch(true) has been called. Otherwise it writes at the matching level, using the given tag
 * or the default 7477SDK when the tag is null or empty. printString wraps each message in a block
 * of dash rules between ▼ and ▲ lines, and puts the tag inside both rules when a tag was given.
 */
package com.lanrenia.welfaresdk.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印
 */
public final class Logger {

    private static final String mTag = "7477SDK";
    /**
     * Starts false, so nothing is logged until setSwitch(true) is called; the one flag gates all
     * levels.
     */
    private static boolean mIsShowLog = false;

    private static Logger logger = null;

    private Logger() {
    }

    /**
     * Lazily creates one shared instance under a class lock; the logging methods are static and do
     * not use it.
     */
    public static Logger get() {
        if (logger == null) {
            synchronized (Logger.class) {
                if (logger == null) {
                    logger = new Logger();
                }
            }
        }

        return logger;
    }

    /**
     * 是否打印日志
     *
     * @param show 是否
     */
    public static void setSwitch(boolean show) {
        mIsShowLog = show;
    }

    public static void log(String str) {
        log(null, str);
    }

    public static void log(String tag, String str) {
        if (!mIsShowLog) return;
        Log.v(getTag(tag), getMsg(tag, str));
    }

    public static void i(String str) {
        i(null, str);
    }

    public static void i(String tag, String str) {
        if (!mIsShowLog) return;
        Log.i(getTag(tag), getMsg(tag, str));
    }

    /**
     * D，默认tag打印
     *
     * @param str String
     */
    public static void d(String str) {
        // Unlike the other one-argument methods, this passes the default tag instead of null, so
        // the frame shows 7477SDK inside its rules.
        d(getTag(null), str);
    }

    /**
     * D
     *
     * @param tag 自定义Tag
     * @param str 提示
     */
    public static void d(String tag, String str) {
        if (!mIsShowLog) return;
        Log.d(getTag(tag), getMsg(tag, str));
    }

    public static void e(String str) {
        e(null, str);
    }

    public static void e(String tag, String str) {
        if (!mIsShowLog) return;
        Log.e(getTag(tag), getMsg(tag, str));
    }

    public static void w(String str) {
        w(null, str);
    }

    public static void w(String tag, String str) {
        if (!mIsShowLog) return;
        Log.w(getTag(tag), getMsg(tag, str));
    }

    private static String getTag(String tag) {
        return TextUtils.isEmpty(tag) ? mTag : tag;
    }

    private static String getMsg(String tag, String str) {
        return printString(tag, str);
    }

    /**
     * 格式化方法
     *
     * @param tag  Tag
     * @param info 信息
     * @return 处理后的信息
     */
    private static String printString(String tag, String info) {

        // For tag "Net" and info "ok", the result is " \n▼\n", then a dash rule with "       Net
        // " in its middle, "\nok\n", the same rule again and "\n▲\n". With an empty tag the two
        // rules are plain dashes.
        StringBuilder builder = new StringBuilder();
        builder.append(" \n▼\n")
                .append("---------------------------------------------");
        if (!TextUtils.isEmpty(tag)) {
            builder.append("       ")
                    .append(tag)
                    .append("       ");
        }
        builder.append("---------------------------------------------")
                .append("\n")
                .append(info)
                .append("\n")
                .append("---------------------------------------------");
        if (!TextUtils.isEmpty(tag)) {
            builder.append("       ")
                    .append(tag)
                    .append("       ");
        }
        builder.append("---------------------------------------------")
                .append("\n▲\n");

        return builder.toString();
    }

}
