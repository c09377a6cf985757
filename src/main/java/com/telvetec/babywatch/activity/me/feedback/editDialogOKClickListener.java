/*
 * Handles the discard prompt's OK button: it dismisses the dialog, then closes the feedback screen
 * through colseSelf, dropping the typed text without asking again.
 */
package com.telvetec.babywatch.activity.me.feedback;

import android.view.View;

import com.telvetec.babywatch.view.dialog.EditDialog;

public class editDialogOKClickListener implements View.OnClickListener {
	FeedbackActivity feedbackActivity;
	EditDialog editDialog;
	public editDialogOKClickListener(FeedbackActivity feedbackActivity,EditDialog editDialog)
	{
		this.feedbackActivity = feedbackActivity;
		this.editDialog = editDialog;
	}
	public void onClick(View v) {
    	editDialog.dismiss();
    	feedbackActivity.colseSelf();
    }
}
