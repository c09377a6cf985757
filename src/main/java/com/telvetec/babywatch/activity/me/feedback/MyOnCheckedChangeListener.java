/*
 * Keeps at most one category checked on FeedbackActivity: checking a button unchecks the
 * previously recorded one and records the new one, and every unchecked callback, including the one
 * that follows, is ignored.
 */
package com.telvetec.babywatch.activity.me.feedback;

import android.widget.CompoundButton;

public class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	FeedbackActivity feedbackActivity;
	MyOnCheckedChangeListener(FeedbackActivity feedbackActivity)
	{
		this.feedbackActivity = feedbackActivity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {
		if (isChecked) {
		    if (feedbackActivity.mComButton != null) {
		    	feedbackActivity.mComButton.setChecked(false);
		    }
		    feedbackActivity.mComButton = buttonView;
		}
	    }
}
