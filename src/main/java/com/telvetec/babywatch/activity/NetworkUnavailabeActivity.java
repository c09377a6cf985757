/*
 * Shows a screen titled for a missing network, with a back action and a fixed layout, and nothing
 * else on it can be interacted with.
 */
package com.telvetec.babywatch.activity;

import android.os.Bundle;
import android.view.View;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;

public class NetworkUnavailabeActivity extends ScrollerBaseUIActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleBar.setTitle(getString(R.string.not_network));
		backListener();
		View view = mInflater.inflate(R.layout.activity_not_network, null);
		addMainView(view);
	}
}
