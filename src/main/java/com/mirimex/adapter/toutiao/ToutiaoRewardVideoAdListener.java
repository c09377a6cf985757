/*
 * Drives reward video loading for ToutiaoVideo. An error clears the static rewardVideoCached flag
 * and reports a DxAdError with code 110. A loaded ad is kept in the static rewardVideoAd field
 * with an interaction listener attached. The cached callback sets the flag and reports ready.
 * Playback maps show to onAdShow, close to onAdDismissed, completion to video.handleEnd() and a
 * playback error to onAdFailed(null).
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;

class ToutiaoRewardVideoAdListener implements TTAdNative.RewardVideoAdListener {
    final ToutiaoVideo video;
    final Activity activity;

    ToutiaoRewardVideoAdListener(ToutiaoVideo video, Activity activity) {
        this.video = video;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {

        String sMsg = "reward video error. fail code: " + code + "msg: " + msg;
        Ut.logI(sMsg);
        // Resetting the shared flag keeps a failed load from being taken as a cached video by any
        // ToutiaoVideo instance.
        ToutiaoVideo.rewardVideoCached = false;
        if (video.listener != null) {
            video.listener.onAdFailed(new DxAdError(110, sMsg));
        }
    }

    /**
     * 视频广告素材加载到，如title,视频url等,不包括视频文件
     */
    @Override
    public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {

        if (null == ad) {
            Ut.logI("reward video ad obj is null");
            if (video.listener != null) {
                video.listener.onAdFailed(new DxAdError(110, "ttRewardVideoAd is null"));
            }
            return;
        }
        // Stored statically before showing is decided, so an ad that is not shown here can still
        // be reached through ToutiaoVideo.
        ToutiaoVideo.rewardVideoAd = ad;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Ut.logI("reward video ad onAdShow");
                if (video.listener != null) {
                    video.listener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                Ut.logI("reward video ad onAdClose");
                if (video.listener != null) {
                    video.listener.onAdDismissed();
                }
            }

            @Override
            public void onVideoComplete() {
                Ut.logI("reward video ad onVideoComplete");
                video.handleEnd();
            }

            @Override
            public void onVideoError() {
                Ut.logI("reward video ad onVideoError");
                if (video.listener != null) {
                    // Passes null instead of a DxAdError, so listener implementations must accept
                    // a null error on this path.
                    video.listener.onAdFailed(null);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // Reward verification is only logged; nothing about the reward reaches the
                // listener from here.
                Ut.logI("rewardVerify: " + rewardVerify + ",rewardAmount: " + rewardAmount + ",rewardName :" + rewardName);
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Shows the ad at once only when isHasRewardMethod is false for the listener; otherwise it
        // is left stored and unshown.
        if (!video.isHasRewardMethod(video.listener)) {
            ad.showRewardVideoAd(activity);
        }
    }

    /**
     * 视频素材文件下载完成的回调
     */
    @Override
    public void onRewardVideoCached() {
        Ut.logI("reward video ad onFullScreenVideoCached");
        ToutiaoVideo.rewardVideoCached = true;
        if (video.listener != null) {
            video.listener.onAdReady();
        }
    }
}
