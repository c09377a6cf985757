package com.telvetec.babywatch.utils;

import android.os.Environment;

/**
 * 存储卡状态
 */
public class SDCardUtil {

    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
