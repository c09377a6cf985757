/*
 * Click listener that keeps a reference to the fence-editing activity and exposes a class-wide
 * Boolean flag; its click handler has an empty body.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.view.View;

class EditButtonListener implements View.OnClickListener {
	static Boolean isEditSafeZone = false;
	private EditFenceActivity zoneActivity;
	EditButtonListener(EditFenceActivity zoneActivity){
		this.zoneActivity = zoneActivity;
	}
	@Override
	public void onClick(View v) {
	}

}
