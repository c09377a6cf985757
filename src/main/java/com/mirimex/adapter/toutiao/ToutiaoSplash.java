/*
 * Shows a one-time splash ad from the TTAdSdk inside a RelativeLayout that show() builds and adds
 * to the host container. show() first requires the GIF view class and refuses a second call on the
 * same instance. It then creates a main-thread handler for a timeout report and loads the splash.
 * On load it lays out either an app-supplied custom layout or a default split into an ad area and
 * a bottom strip, and forwards clicks, shows, skips and time-overs to the listener. load and the
 * lifecycle methods do nothing, and isReady returns true. Layout choices live in static fields, so
 * every instance shares them.
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;

import org.json.JSONObject;

public class ToutiaoSplash implements IDxAd {
    /**
     * Used as the load timeout when posParams gives no parsable value. It is also the delay of the
     * handler's timeout message.
     */
    private static final int defaultTimeoutMs = 5000;
    private static final int timeoutMessage = 1;

    View skipView;
    /**
     * These layout fields are static, so values worked out in one show() carry over to later
     * instances in the same process.
     */
    static boolean useCustomLayout = false;
    /**
     * Id given to the default wrapper around the ad view, so the skip view or placeholder can be
     * placed BELOW it.
     */
    static int contentViewId = 74888;
    static int backgroundResId = -1;
    static int layoutResId = -1;
    /**
     * Shifts the default 80/20 split between the ad area and the bottom strip. The top gets 0.8 -
     * offsetRatio of the screen height and the bottom gets 0.2 + offsetRatio.
     */
    static float offsetRatio = 0;
    Handler timeoutHandler;
    RelativeLayout splashContainer;
    /**
     * Per-instance guard. It is set before loading starts, so a load that fails still uses up the
     * single call.
     */
    private boolean splashShown;

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load(Activity activity, ViewGroup container, String adId, JSONObject params, IDxAdListener adListener) {
    }

    @Override
    public void onDestory(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void setVisibility(boolean bVisble) {

    }

    @Override
    public void show(final Activity activity, final ViewGroup container, final String posId,
                     JSONObject posParams, final IDxAdListener listener) {
        //检查gif arr包是否导入
        try {
            // Class.forName throws ClassNotFoundException when the class is absent. The failure is
            // then reported before any ad is requested.
            Class.forName("pl.droidsonroids.gif.GifTextureView");
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdFailed(new DxAdError("gif arr does not exist."));
            }
            return;
        }

        if (splashShown) {
            if (listener != null) {
                listener.onAdFailed(new DxAdError("开屏只能调用一次。"));
            }
            return;
        }
        splashShown = true;

        // Bound to the main looper. A timeoutMessage reports "splash timeout" to the listener
        // unless onAdShow removes it first.
        timeoutHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case timeoutMessage:
                        if (listener != null) {
                            listener.onAdFailed(new DxAdError("splash timeout"));
                        }
                        break;
                }
            }
        };

        // A missing or unparsable value keeps 5000. "3000" gives 3000 and "3s" gives 5000. The
        // result is passed as the load timeout to loadSplashAd.
        int adTimeOutMs = defaultTimeoutMs;
        String szTimeout = posParams.optString(ToutiaoConstants.KEY_TIMEOUT);
        if (!Ut.isStringEmpty(szTimeout)) {
            try {
                adTimeOutMs = Integer.parseInt(szTimeout);
            } catch (Exception e) {
            }
        }

        splashContainer = new RelativeLayout(activity);
        // The background drawable is looked up only while the static value is still -1. Later
        // calls reuse the stored result.
        if (-1 == backgroundResId) {
            backgroundResId = Ut.getDrawableId(activity, Ut.deCode(""));
        }
        if (-1 != backgroundResId) {
            splashContainer.setBackgroundResource(backgroundResId);
        }
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onAdFailed(new DxAdError(code, message));
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onAdFailed(new DxAdError("splash timeout"));
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (null == ttSplashAd) {
                    if (listener != null) {
                        listener.onAdFailed(new DxAdError("null == ttSplashAd"));
                    }
                    return;
                }
                // Starts the show timer once the ad has loaded. It uses defaultTimeoutMs, not
                // adTimeOutMs.
                timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, defaultTimeoutMs);
                View ttSplashView = null;
                ViewGroup topView = null;
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                final int screenHeight = dm.heightPixels;
                ViewGroup outerView = new RelativeLayout(activity);
                int resId = Ut.getLayoutId(activity, Ut.deCode(""));
                int mainId = Ut.getId(activity, Ut.deCode(""));
                int btnId = Ut.getId(activity, Ut.deCode(""));
                ViewGroup gloableCustomView = null;
                // The custom layout is used only when the layout id, main id and button id are all
                // neither -1 nor 0. The ad view then goes into the main view, and the button
                // becomes skipView.
                if (-1 != resId && 0 != resId) {
                    gloableCustomView = (ViewGroup) LayoutInflater.from(activity).inflate(resId, null);
                    gloableCustomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (null != gloableCustomView
                        && -1 != mainId && 0 != mainId
                        && -1 != btnId && 0 != btnId) {
                    topView = gloableCustomView.findViewById(mainId);
                    skipView = gloableCustomView.findViewById(btnId);
                    useCustomLayout = true;
                }
                if (!useCustomLayout) {
                    // Default path: the ad's splash view is wrapped in a full-size RelativeLayout,
                    // centered horizontally and tagged with contentViewId.
                    ViewGroup customMainView = new RelativeLayout(activity);
                    customMainView.setId(contentViewId);
                    RelativeLayout.LayoutParams rLycontentView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rLycontentView.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    customMainView.addView(ttSplashAd.getSplashView(), rLycontentView);
                    topView = customMainView;
                } else {
                    ttSplashView = ttSplashAd.getSplashView();
                    topView.addView(ttSplashView);
                }
                //若成拥自定义视图配置正确，则加载自定义视图，否则使用默认视图
                if (screenHeight > 2136) {
                    offsetRatio = -0.05f;
                }
                if (!useCustomLayout) {
                    outerView = new RelativeLayout(activity);
                    ViewGroup.LayoutParams layoutParams = null;
                    // With a background drawable, the ad takes the top part of the height, leaving
                    // the bottom of the background visible. Without one, it fills the whole outer
                    // view.
                    if (-1 != backgroundResId && 0 != backgroundResId) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * (0.8 - offsetRatio)));
                    } else {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    outerView.addView(topView, layoutParams);
                    layoutResId = Ut.getLayoutId(activity, Ut.deCode(""));
                    // topView must be removed before it is added again below. Adding a view that
                    // already has a parent throws IllegalStateException.
                    if (-1 != layoutResId && 0 != layoutResId && null == skipView) {
                        outerView.removeView(topView);
                        skipView = LayoutInflater.from(activity).inflate(layoutResId, null);
                    }
                    if (null != skipView) {
                        // Ad area on top, with the skip view under it and pinned to the bottom,
                        // filling the remaining share of the height.
                        outerView.addView(topView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * (0.8 - offsetRatio))));
                        RelativeLayout.LayoutParams rlySkipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * (0.2 + offsetRatio)));
                        rlySkipParams.addRule(RelativeLayout.BELOW, topView.getId());
                        rlySkipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        skipView.setLayoutParams(rlySkipParams);
                        outerView.addView(skipView);
                    } else {
                        // With no skip view but a background, an empty ImageView fills the bottom
                        // strip so the layout keeps the same split.
                        if (backgroundResId != -1) {
                            ImageView placeHolderView = new ImageView(activity);
                            RelativeLayout.LayoutParams rlyPHParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * (0.2 + offsetRatio)));
                            rlyPHParams.addRule(RelativeLayout.BELOW, topView.getId());
                            rlyPHParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            placeHolderView.setLayoutParams(rlyPHParams);
                            outerView.addView(placeHolderView);
                        }
                    }
                }
                if (!useCustomLayout) {
                    splashContainer.addView(outerView);
                } else {
                    // On the custom path, the whole inflated layout is added, holding the ad
                    // inside its main view.
                    splashContainer.addView(gloableCustomView);
                }
                container.addView(splashContainer);

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Cancels the pending timeout message, so once the ad appears no late
                        // "splash timeout" failure is reported.
                        timeoutHandler.removeMessages(timeoutMessage);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }
                });

            }
        }, adTimeOutMs);
    }
}
