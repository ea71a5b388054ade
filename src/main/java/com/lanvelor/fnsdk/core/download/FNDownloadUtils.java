/*
 * Holds small helpers for downloads: an MD5 hex digest of a string and a check that app-specific
 * external storage can be used.
 */
package com.lanvelor.fnsdk.core.download;

import android.content.Context;
import android.os.Environment;

import java.security.MessageDigest;

public class FNDownloadUtils {

    /**
     * 小写十六进制 MD5；出错时返回空串。
     */
    public static String md5Encryption(String s) {
        try {
            // A null s fails here and is caught below, giving the same result as any other error.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff; the
                // 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 外部存储已挂载且应用的外部文件目录可用。
     */
    public static boolean checkSD(Context context) {
        // Both checks must pass; getExternalFilesDir returns null when the storage is not ready.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }
}
