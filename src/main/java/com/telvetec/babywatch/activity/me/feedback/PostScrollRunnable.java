/*
 * Runs after the delay set in matchView and hands the scroll step to the UI thread as a
 * ScrollToEditRunnable.
 */
package com.telvetec.babywatch.activity.me.feedback;

public class PostScrollRunnable implements Runnable{
    FeedbackActivity feedbackActivity;
	PostScrollRunnable(FeedbackActivity feedbackActivity)
	{
		this.feedbackActivity = feedbackActivity;
	}

	public void run()
	{
		feedbackActivity.runOnUiThread(new ScrollToEditRunnable(this));
  }
}
