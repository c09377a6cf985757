/*
 * Shows a wait dialog, with optional text or resource, and hides it.
 */
package com.telvetec.babywatch.view.dialog;

public interface DialogControl {
    WaitDialog showWaitDialog();
    WaitDialog showWaitDialog(String message);
    WaitDialog showWaitDialog(int resId);
    void hideWaitDialog();
}
