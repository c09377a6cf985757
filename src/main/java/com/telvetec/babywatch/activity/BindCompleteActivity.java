/*
 * Sets the title and back handling, adds the activity_bind_complete layout to the base class's
 * main area, and calls enterHome when the enter_app view is tapped.
 */
package com.telvetec.babywatch.activity;

import android.os.Bundle;
import android.view.View;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;

public class BindCompleteActivity extends ScrollerBaseUIActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleBar.setTitle(getString(R.string.complement));
		backListener();
		
		View view = mInflater.inflate(R.layout.activity_bind_complete, null);
		this.addMainView(view);
		initView(view);
	}
	
	private void initView(View view) {
		view.findViewById(R.id.enter_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterHome();
			}
		});
	}

}
