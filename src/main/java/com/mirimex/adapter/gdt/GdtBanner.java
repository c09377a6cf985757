/*
 * Wraps a GDT UnifiedBannerView as a banner for the ad framework. show releases any earlier
 * banner, builds a new view wired to a GdtBannerAdListener, adds it to the given container and
 * starts loading it, then reapplies the remembered visibility. onDestory clears the container and
 * destroys the view, while pause, resume and stop do nothing.
 */
package com.mirimex.adapter.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mirimex.ad.IDxAdListener;
import com.mirimex.ad.banner.BaseDxBanner;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.json.JSONObject;

public class GdtBanner extends  BaseDxBanner
{   
	
	/**
	 * gdt banner refresh time key
	 */
    private static final String GDT_REFRESH_TIME_KEY=AdConfigKeys.refreshTimeKey;
    
    /**
     * gdt default refresh time 
     */
    private static final int    GDT_BANNER_DEFAULT_REFRESH_TIME=30;
    
    private ViewGroup mContainner;
    private UnifiedBannerView bannerView;
    /**
     * Remembered between calls, so a visibility set before show is applied once a container
     * exists.
     */
    private boolean mVisibility=true;

	@Override
	public void onDestory(Activity activity) 
	{
		if( mContainner!=null )
		{
			mContainner.removeAllViews();
		}
		if( bannerView!=null )
		{
			bannerView.destroy();
			bannerView=null;
		}
	}
	
	@Override
	public void setVisibility(boolean visible) 
	{
		mVisibility=visible;
		if( mContainner!=null )
		{
			mContainner.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public void onPause(Activity activity) 
	{
		//nothing
	}

	@Override
	public void onResume(Activity activity) 
	{
		//nothing
	}

	@Override
	public void onStop(Activity activity) 
	{
		//nothing
	}

	@Override
	public void show(Activity activity, ViewGroup containner, String posID, JSONObject options, IDxAdListener lis) 
	{
		final String appId      = GdtEntry.getAppId();
		// Releases the view from any earlier show, so repeated calls replace the banner instead of
		// stacking a second one.
		onDestory(activity);
		mContainner=containner;
        bannerView = new UnifiedBannerView(activity, appId, posID, new GdtBannerAdListener(this, lis));
        genLayoutParams(containner, options);
        containner.addView(bannerView);
        bannerView.loadAD();
        // Reapplied here because mContainner was only just assigned, and any earlier setVisibility
        // call had no container to act on.
        setVisibility(mVisibility);
	}
    
}
