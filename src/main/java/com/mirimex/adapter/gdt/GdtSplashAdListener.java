/*
 * Forwards splash ad callbacks to an optional IDxAdListener and drives the countdown TextView.
 * When the ad appears it makes the view and the GdtSplash logo visible. Each tick rewrites the
 * view's text with the seconds left, and a load failure is wrapped in a DxAdError. The loaded and
 * exposure callbacks do nothing.
 */
package com.mirimex.adapter.gdt;

import android.view.View;
import android.widget.TextView;

import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAdListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

class GdtSplashAdListener implements SplashADListener {
	
	final GdtSplash splash;
	final IDxAdListener listener;
	final TextView     view;
	
	GdtSplashAdListener(GdtSplash splash,IDxAdListener listener,TextView view)
	{
		this.splash=splash;
		this.listener=listener;
		this.view=view;
	}

    @Override
    public void onADLoaded(long expireTimestamp) {
    }
    @Override
    public void onADPresent() 
    {
        if (view != null)
            view.setVisibility(View.VISIBLE);
        
        if (splash.logoImg != null)
        {
        	splash.logoImg.setVisibility(View.VISIBLE);
        }
        if( listener!=null )listener.onAdShow();
    }

    @Override
    public void onADTick(long millisUntilFinished) 
    {
        if( listener!=null )
        {
            // Milliseconds are rounded to whole seconds before formatting, e.g. 4600 ms gives 5
            // and 4400 ms gives 4; the text changes only when a listener was supplied.
            view.setText(String.format(ResourceNames.countdownFormat,
                    Math.round(millisUntilFinished / 1000f)));
        }
    }
    @Override
    public void onADDismissed() {
        if( listener!=null )listener.onAdDismissed();
    }
    @Override
    public void onNoAD(AdError error) {
        if( listener!=null )listener.onAdFailed(new DxAdError(error.getErrorCode(),error.getErrorMsg()));
    }
    @Override
    public void onADClicked() {
        if( listener!=null )listener.onAdClick();
    }

    @Override
    public void onADExposure() {
    }
}
