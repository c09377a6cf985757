/*
 * Static factories for the package's dialogs. Each returns an instance that the caller must still
 * show.
 */
package com.telvetec.babywatch.view.dialog;

import android.app.Activity;

/**
 * 功能：对话框工厂
 */
public class DialogHelper {

    /**
     * 创建等待框（未显示）
     */
    public static WaitDialog getWaitDialog(Activity activity, String message) {
        return new WaitDialog(activity, message);
    }

    /**
     * 可取消、点外部可关闭的普通对话框
     */
    public static CommonDialog getPinterestDialogCancelable(Activity activity) {
        // Both the back key and taps outside the card cancel this dialog.
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
