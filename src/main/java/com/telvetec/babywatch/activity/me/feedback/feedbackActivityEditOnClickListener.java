package com.telvetec.babywatch.activity.me.feedback;

import android.view.View;

public class feedbackActivityEditOnClickListener implements View.OnClickListener  {

	FeedbackActivity feedbackActivity;
	public feedbackActivityEditOnClickListener(FeedbackActivity feedbackActivity)
	{
		this.feedbackActivity = feedbackActivity;
	}
	public void onClick(View v) {
		int m = feedbackActivity.mEdit.getText().toString().length();
		// Only short text, under 80 characters, triggers the scroll-into-view check.
		if (m < 80)
		{
			feedbackActivity.matchView();
		}
	}

}
