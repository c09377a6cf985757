package com.telvetec.babywatch.activity.me.feedback;

public class ScrollToEditRunnable implements Runnable{

    PostScrollRunnable postScrollRunnable;
	ScrollToEditRunnable(PostScrollRunnable postScrollRunnable)
	{
		this.postScrollRunnable = postScrollRunnable;
	}
	public void run() {
	  int[] mScrollLoc = new int[2];
	  postScrollRunnable.feedbackActivity.mScroll.getLocationOnScreen(mScrollLoc);
	  int[] mEditLoc = new int[2];
	  postScrollRunnable.feedbackActivity.mEdit.getLocationOnScreen(mEditLoc);
	  // Scrolls by the gap in screen Y: scroll view at 200 and edit at 650 give scrollBy(0, 450).
	  postScrollRunnable.feedbackActivity.mScroll.scrollBy(0, mEditLoc[1] - mScrollLoc[1]);
  }
	

}
