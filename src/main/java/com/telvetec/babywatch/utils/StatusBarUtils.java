/*
 * Colors an activity's status bar and picks light or dark status icons from the brightness of that
 * color.
 */
package com.telvetec.babywatch.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * 状态栏着色
 */
public class StatusBarUtils {

    /**
     * @param on       true：状态栏画成 colorRes 的颜色；false：恢复系统默认
     * @param activity 目标页面
     * @param colorRes 颜色资源 id
     */
    public static void setTranslucentStatus(boolean on, Activity activity, int colorRes) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Only this branch changes the window; with on false the call returns without touching it.
        if (on) {
            // A translucent status bar ignores setStatusBarColor, so that flag is cleared and
            // drawing of bar backgrounds enabled first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = ContextCompat.getColor(activity, colorRes);
            window.setStatusBarColor(color);
            // 浅色状态栏上用深色图标，文字才看得清
            int flags = decorView.getSystemUiVisibility();
            // Luminance runs from 0 for black to 1 for white: white gives 1 and gets dark icons,
            // black gives 0 and keeps light icons.
            if (ColorUtils.calculateLuminance(color) > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
