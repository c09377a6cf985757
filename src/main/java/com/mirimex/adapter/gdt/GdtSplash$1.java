package com.mirimex.adapter.gdt;

import android.view.View;
import android.widget.TextView;

import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAdListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

class GdtSplash$1 implements SplashADListener {
	
	final GdtSplash splash;
	final IDxAdListener listener;
	final TextView     view;
	
	GdtSplash$1(GdtSplash obj,IDxAdListener l,TextView view)
	{
		this.splash=obj;
		this.listener=l;
		this.view=view;
	}

    @Override
    public void onADLoaded(long arg0) {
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
    public void onADTick(long arg0) 
    {
        if( listener!=null )
        {
            view.setText(String.format(ResourceNames.countdownFormat, java.lang.Math
                    .round(arg0 / 1000f)));
        }
    }
    @Override
    public void onADDismissed() {
        if( listener!=null )listener.onAdDismissed();
    }
    @Override
    public void onNoAD(AdError arg0) {
        if( listener!=null )listener.onAdFailed(new DxAdError(arg0.getErrorCode(),arg0.getErrorMsg()));
    }
    @Override
    public void onADClicked() {
        if( listener!=null )listener.onAdClick();
    }

    @Override
    public void onADExposure() {
    }
}
