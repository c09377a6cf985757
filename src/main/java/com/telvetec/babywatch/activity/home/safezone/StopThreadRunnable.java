/*
 * Waits 60 seconds on its own thread and then calls interruptThread on EditFenceActivity.
 */
package com.telvetec.babywatch.activity.home.safezone;

class StopThreadRunnable implements Runnable {
	private EditFenceActivity editFenceActivity;

	StopThreadRunnable(EditFenceActivity editFenceActivity) {
		this.editFenceActivity = editFenceActivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(60000);
			editFenceActivity.interruptThread();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
