package com.mirimex.adapter.gdt;

import android.view.View;

import com.mirimex.ad.IDxAdListener;

class GdtSplash$2 implements View.OnClickListener {
	
	final GdtSplash splash;
	final IDxAdListener listener;
	
	GdtSplash$2(GdtSplash obj,IDxAdListener l)
	{
		this.splash = obj;
		this.listener=l;
	}

    @Override
    public void onClick(View v) {
        if( listener!=null )listener.onAdDismissed();
    }
}
