/*
 * Turns SeekBar progress into a fence radius and asks EditFenceActivity to redraw its circle when
 * the value changes.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private EditFenceActivity editFenceActivity;

	SeekBarListener(EditFenceActivity editFenceActivity) {
		this.editFenceActivity = editFenceActivity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each step adds 100 to a base of 500, e.g. progress 0 gives 500 and progress 5 gives
		// 1000.
		int currentRadius = (progress * 100) + 500;
		// Skips the redraw when the radius is unchanged or no circle has been drawn yet.
		if (currentRadius != editFenceActivity.radius && editFenceActivity.mCircle != null) {
			editFenceActivity.paintRadius(currentRadius);
		}
	}
}
