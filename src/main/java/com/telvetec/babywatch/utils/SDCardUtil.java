/*
 * Reports whether external storage is mounted, as judged by SDCardUtils from the Environment
 * state.
 */
package com.telvetec.babywatch.utils;

import com.blankj.utilcode.util.SDCardUtils;

/**
 * 存储卡状态
 */
public class SDCardUtil {

    public static boolean isSDCardExist() {
        return SDCardUtils.isSDCardEnableByEnvironment();
    }
}
