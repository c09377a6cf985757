/*
 * Converts dp to pixels through SizeUtils, which uses the system display density.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;

import com.blankj.utilcode.util.SizeUtils;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dp2px(Context context, int dp) {
        return SizeUtils.dp2px(dp);
    }
}
