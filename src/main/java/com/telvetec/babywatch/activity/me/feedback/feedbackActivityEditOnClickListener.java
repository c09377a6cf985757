/*
 * On a tap in the feedback text box, asks the activity to re-check its scroll position through
 * matchView, but only while the text is shorter than 80 characters.
 */
package com.telvetec.babywatch.activity.me.feedback;

import android.view.View;

public class feedbackActivityEditOnClickListener implements View.OnClickListener  {

	FeedbackActivity feedbackActivity;
	public feedbackActivityEditOnClickListener(FeedbackActivity feedbackActivity)
	{
		this.feedbackActivity = feedbackActivity;
	}
	public void onClick(View v) {
		int textLength = feedbackActivity.mEdit.getText().toString().length();
		if (textLength < 80)
		{
			feedbackActivity.matchView();
		}
	}

}
