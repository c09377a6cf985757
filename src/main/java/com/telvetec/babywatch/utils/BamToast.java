/*
 * Shows short toasts through one shared Toast, built on the application instance so no activity is
 * held.
 */
package com.telvetec.babywatch.utils;

import android.widget.Toast;

import com.telvetec.babywatch.MyApp;

/**
 * 全局 Toast：新的提示替换正在显示的提示，不排队。
 */
public class BamToast {

    private static Toast sToast;

    public static void show(String msg) {
        // Cancelling first makes the new text appear at once instead of after the old toast.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(int resId) {
        show(MyApp.getInstance().getString(resId));
    }
}
