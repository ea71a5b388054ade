/*
 * Reports whether external storage has more than a given number of bytes available.
 */
package com.lanvelor.fnsdk.core;

import android.os.Environment;
import android.os.StatFs;

public class UpdateUtil {

    /**
     * 外部存储的可用空间是否大于 size 字节。
     */
    public static boolean isSDStorageEnough(long size) {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The comparison is strict, so exactly size bytes free returns false; any throwable
            // also returns false.
            return stat.getAvailableBytes() > size;
        } catch (Throwable e) {
            return false;
        }
    }
}
