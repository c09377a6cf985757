/*
 * Base screen for safe-zone work. onCreate creates a Handler on the thread that runs it and a
 * progress dialog that back can't dismiss. Two Runnable classes end an operation through that
 * dialog. FinishAndNotifyTask closes it, broadcasts a local list-update intent and finishes the
 * activity. ShowErrorTask closes it and shows a toast chosen by error code.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.watch.Fence;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.view.dialog.CommonDialog;
import com.telvetec.babywatch.view.dialog.DialogHelper;
import com.telvetec.babywatch.view.dialog.MJDialog;

public class SafeZoneActivity extends ScrollerBaseUIActivity {
    protected Handler mHandler;
    private MJDialog mdialog;
    /**
     * Detail text for error code 153; ShowErrorTask inserts it into that message.
     */
    private String errorDetail = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        mdialog = new MJDialog(this);
        mdialog.setTipTxt(getString(R.string.progress_dlg_addsafezone));
        // Not cancelable, so back can't close it; the tasks below dismiss it.
        mdialog.setCancelable(false);
    }

    protected synchronized void saveGeo(Fence fence, Boolean b, int i) {
        b.booleanValue();
    }

    public synchronized void deleteGeo(Fence fence, int position) {
        CommonDialog dialog = DialogHelper.getPinterestDialogCancelable(mBaseActivity);
        dialog.setTitle(mBaseActivity.getString(R.string.dialog_safe_zone_prompt));
        dialog.setMessage(mBaseActivity.getString(R.string.dialog_safe_zone_message));
        dialog.setNegativeButton(mBaseActivity.getString(R.string.cancel), null);
        dialog.setPositiveButton(mBaseActivity.getString(R.string.dialog_safe_zone_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    class FinishAndNotifyTask implements Runnable {
        SafeZoneActivity activity;

        FinishAndNotifyTask(SafeZoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Returns early if the dialog was never created, for example when onCreate has not
            // run.
            if(activity.mdialog==null ){
                return;
            }
            try {
                if (activity.mdialog.isShowing()) {
                    activity.mdialog.dismiss();
                    // Sleeps one second on the thread running the task. When the task is posted to
                    // mHandler from onCreate's thread, that thread is held for that second.
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
            // A local broadcast reaches only receivers in this app registered for this action,
            // which can reload their safe-zone list.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent("com.ruanan.osc.ACTION_UPDATE_SAFE_ZONE_LIST"));
            activity.finish();
        }
    }

    class ShowErrorTask implements Runnable {

        SafeZoneActivity activity;
        int errorCode;

        ShowErrorTask(SafeZoneActivity activity, int errorCode) {
            this.activity = activity;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            if(activity.mdialog==null){
                return;
            }
            try {
                if (activity.mdialog.isShowing()) {
                    activity.mdialog.dismiss();
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
            // Codes 5, 6 and 153 each have a message. Any other code closes the dialog with no
            // toast.
            if (errorCode == 5) {
                BamToast.show(R.string.error_safe_zone_duplicate);
            } else if (errorCode == 6) {
                BamToast.show(R.string.error_safe_zone_too_more);
            } else if (errorCode == 153) {
                // getString is called on the enclosing activity, while errorDetail is read from
                // the activity passed to the task.
                BamToast.show(getString(R.string.error_code_153, activity.errorDetail));
            }
        }
    }
}
