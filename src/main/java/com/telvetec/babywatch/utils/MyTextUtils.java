/*
 * Small text helpers: a blank check and a clipboard copy done through ClipboardUtils.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;

import com.blankj.utilcode.util.ClipboardUtils;

/**
 * 文本工具
 */
public class MyTextUtils {

    /**
     * null 或只有空白字符时为空
     */
    public static boolean isEmpty(String str) {
        // trim strips spaces, tabs and line breaks, so a string made only of those counts as
        // empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String content, Context context) {
        ClipboardUtils.copyText(content);
    }
}
