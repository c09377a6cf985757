/*
 * Handles the discard prompt's cancel button: it only dismisses the dialog, leaving the feedback
 * screen and its typed text in place.
 */
package com.telvetec.babywatch.activity.me.feedback;

import android.view.View;

import com.telvetec.babywatch.view.dialog.EditDialog;

public class editDialogCancelClickListener  implements View.OnClickListener {
	FeedbackActivity feedbackActivity;
	EditDialog editDialog;
	editDialogCancelClickListener(FeedbackActivity feedbackActivity,EditDialog editDialog)
	{
		this.feedbackActivity = feedbackActivity;
		this.editDialog = editDialog;
	}
	public void onClick(View v) {
    	editDialog.dismiss();
    }
}
