/*
 * Shows confirmation and information dialogs through one shared instance. processWatch first runs
 * checkWatchOnlineState, which shows a toast and stops when no watch user is stored locally or the
 * app reports the watch offline. Only after both checks pass does it build an OK/Cancel prompt.
 * The showAlertInfo overloads all lead to the four-argument version, which shows a single
 * acknowledge button.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.litepal.LitepalHelper;

public class AlertDialogHelper {

    private static AlertDialogHelper instance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static AlertDialogHelper getInstance() {
        if (instance == null) {
            synchronized (AlertDialogHelper.class) {
                if (instance == null) {
                    instance = new AlertDialogHelper();
                }
            }
        }
        return instance;
    }

    private AlertDialogHelper() {
    }


    public void processWatch(Context context, int id, DialogInterface.OnClickListener onClickListener) {
        // The dialog appears only when a watch is bound and online; otherwise the toast from the
        // check is the only feedback.
        if (!checkWatchOnlineState(context)) {
            return;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.prompt);
        // The message comes from the string resource id the caller passes, so any prompt text can
        // reuse this dialog.
        alertDialog.setMessage(id);
        alertDialog.setPositiveButton(R.string.ok, onClickListener);
        // A null listener means Cancel only dismisses the dialog.
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();
    }


    /**
     * 检查手表是否在线
     */
    public boolean checkWatchOnlineState(Context context) {
        if (LitepalHelper.getWatchUser() == null) {
            BamToast.show(R.string.have_not_bind_watch);
            return false;
        }

        if (!MyApp.isOnlineWatch()) {
            BamToast.show(context.getString(R.string.watch_is_offline));
            return false;
        }

        return true;
    }

    public void showAlertInfo(Context context, String title) {
        // The text passed as title becomes the dialog message and the title is left empty.
        showAlertInfo(context, "", title, true);
    }

    public void showAlertInfo(Context context, String title, boolean cancelable) {
        showAlertInfo(context, "", title, cancelable);
    }

    public void showAlertInfo(Context context, String title, String content) {
        showAlertInfo(context, title, content, true);
    }

    public void showAlertInfo(Context context, String title, String content, boolean cancelable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setCancelable(cancelable);
        // No listener is attached, so the button only closes the dialog.
        alertDialog.setPositiveButton(R.string.i_know, null);
        alertDialog.show();
    }
}
