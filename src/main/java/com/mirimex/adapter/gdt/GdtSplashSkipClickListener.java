/*
 * Handles clicks on the splash skip control by reporting only onAdDismissed to the optional
 * listener; the held splash is not touched.
 */
package com.mirimex.adapter.gdt;

import android.view.View;

import com.mirimex.ad.IDxAdListener;

class GdtSplashSkipClickListener implements View.OnClickListener {
	
	final GdtSplash splash;
	final IDxAdListener listener;
	
	GdtSplashSkipClickListener(GdtSplash splash,IDxAdListener listener)
	{
		this.splash = splash;
		this.listener=listener;
	}

    @Override
    public void onClick(View v) {
        if( listener!=null )listener.onAdDismissed();
    }
}
