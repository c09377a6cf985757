/*
 * Relays unified interstitial ad callbacks to an optional IDxAdListener. A load failure becomes a
 * DxAdError, exposure becomes onAdShow, a click becomes onAdClick and a close becomes
 * onAdDismissed. A received ad is reported ready and shown right away, so loading and displaying
 * happen as one step.
 */
package com.mirimex.adapter.gdt;

import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAdListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

class GdtInterstialAdListener implements UnifiedInterstitialADListener 
{
	final GdtInterstial interstial;
	final IDxAdListener listener;

	GdtInterstialAdListener(GdtInterstial interstial, IDxAdListener listener)
	{
		this.interstial=interstial;
		this.listener=listener;
	}

	@Override
    public void onADReceive() 
	{
		if( listener!=null )
		{
			listener.onAdReady();
		}
        // Runs whether or not a listener was given, so every received ad is shown at once;
        // interstial and its unifiedInterstitialAD must already be set when this callback fires.
        interstial.unifiedInterstitialAD.show();
    }
    @Override
    public void onNoAD(AdError error) {
    	if( listener!=null )listener.onAdFailed(new DxAdError(error.getErrorCode(), error.getErrorMsg()));
    }
    @Override
    public void onADOpened() {
        // 广告被点开时回调
    }
    @Override
    public void onADExposure() {
    	if( listener!=null )listener.onAdShow();
    }
    @Override
    public void onADClicked() {
    	if( listener!=null )listener.onAdClick();
    }
    @Override
    public void onADLeftApplication() {
        // 应用进入后台时回调
    }
    @Override
    public void onADClosed() {
    	if( listener!=null )listener.onAdDismissed();
    }
    @Override
    public void onVideoCached() {
        // 视频素材加载完成，可在此回调后进行广告展示
    }
}
