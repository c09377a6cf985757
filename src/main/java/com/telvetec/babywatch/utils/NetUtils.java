/*
 * Reports whether the device has an active network connection, asking NetworkUtils.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 网络状态
 */
public class NetUtils {

    public static boolean isNetConnected(Context context) {
        return NetworkUtils.isConnected();
    }
}
