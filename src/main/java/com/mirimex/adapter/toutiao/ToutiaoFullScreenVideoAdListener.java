/*
 * Drives full-screen video loading for ToutiaoVideo. An error clears the static cached flag and
 * reports a DxAdError with code 110. A loaded ad is stored in ToutiaoVideo's static field and
 * given an interaction listener. The later cached callback sets the flag and reports ready. While
 * playing, show and close events go to video's listener and completion goes to video.handleEnd().
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;

class ToutiaoFullScreenVideoAdListener implements TTAdNative.FullScreenVideoAdListener {
    final ToutiaoVideo video;
    final Activity activity;

    ToutiaoFullScreenVideoAdListener(ToutiaoVideo video, Activity activity) {
        this.video = video;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {

        String sMsg = "full video error. fail code: " + code + "msg: " + msg;
        Ut.logI(sMsg);
        // The flag is static on ToutiaoVideo, so a failed load resets it for every instance, not
        // just this one.
        ToutiaoVideo.fullScreenVideoCached = false;
        if (video.listener != null) {
            video.listener.onAdFailed(new DxAdError(110, sMsg));
        }
    }

    /**
     * 视频广告素材加载到，如title,视频url等,不包括视频文件
     */
    @Override
    public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {

        if (null == ad) {
            Ut.logI("full video ad obj is null");
            if (video.listener != null) {
                video.listener.onAdFailed(new DxAdError(110, "ttFullScreenVideoAd is null"));
            }
            return;
        }
        // Kept in the static field even when it is not shown below, so the ad stays reachable
        // through ToutiaoVideo after this callback returns.
        ToutiaoVideo.fullScreenVideoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Ut.logI("full video ad onAdShow");
                if (video.listener != null) {
                    video.listener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                Ut.logI("full video ad onAdClose");
                if (video.listener != null) {
                    video.listener.onAdDismissed();
                }
            }

            @Override
            public void onVideoComplete() {
                Ut.logI("full video ad onVideoComplete");
                video.handleEnd();
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // The ad is shown immediately only when isHasRewardMethod is false for the listener;
        // otherwise it waits unshown in the static field.
        if (!video.isHasRewardMethod(video.listener)) {
            ad.showFullScreenVideoAd(activity);
        }
    }

    /**
     * 视频素材文件下载完成的回调
     */
    @Override
    public void onFullScreenVideoCached() {
        Ut.logI("full video ad onFullScreenVideoCached");
        ToutiaoVideo.fullScreenVideoCached = true;
        if (video.listener != null) {
            video.listener.onAdReady();
        }
    }
}
