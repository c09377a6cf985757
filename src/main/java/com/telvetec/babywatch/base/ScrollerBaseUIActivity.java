/*
 * Adds a main-thread Handler to BaseUIActivity, and a second wait dialog that callers create and
 * show themselves. hideWaitDialog closes both the base dialog and the created one. onDestroy
 * removes every queued Handler callback and closes the dialogs before the base teardown, so
 * delayed work queued earlier does not run on a finished page.
 */
package com.telvetec.babywatch.base;

import android.os.Handler;
import android.os.Looper;

import com.telvetec.babywatch.view.dialog.DialogHelper;
import com.telvetec.babywatch.view.dialog.WaitDialog;

/**
 * 功能：带titlebar的二级页面基类。
 * 在BaseUIActivity之上提供creatWaitDialog（只创建，不显示）和主线程Handler。
 */
public class ScrollerBaseUIActivity extends BaseUIActivity {

    /**
     * 主线程Handler，子类用来延时执行
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * creatWaitDialog创建的等待框，只记录最新的一个
     */
    private WaitDialog mCreatedWaitDialog;

    /**
     * 创建等待框并返回，不显示：交给ApiHelper在发请求前显示，或由调用者show()
     */
    public WaitDialog creatWaitDialog(String message) {
        // A new call replaces the reference, so hideWaitDialog only reaches the dialog made last.
        mCreatedWaitDialog = DialogHelper.getWaitDialog(this, message);
        mCreatedWaitDialog.setCancelable(true);
        return mCreatedWaitDialog;
    }

    /**
     * 同时关闭showWaitDialog和creatWaitDialog的等待框
     */
    @Override
    public void hideWaitDialog() {
        super.hideWaitDialog();
        if (mCreatedWaitDialog != null) {
            mCreatedWaitDialog.dismiss();
            // Cleared, so a second hide call does nothing.
            mCreatedWaitDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message at once.
        mHandler.removeCallbacksAndMessages(null);
        hideWaitDialog();
        super.onDestroy();
    }
}
