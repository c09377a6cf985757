/*
 * Shows a banner ad from the TTAdSdk inside a host-supplied container and passes its lifecycle
 * events to an IDxAdListener. show() records the container, requests one express banner sized from
 * posParams, and when the ad loads keeps it, attaches interaction and dislike callbacks, then
 * starts rendering. The rendered view is added to the container only in onRenderSuccess. The
 * container, the current ad and a visibility flag are kept across calls, so setVisibility may run
 * before or after rendering finishes, and onDestory releases the last loaded ad.
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAdListener;
import com.mirimex.ad.banner.BaseDxBanner;

import org.json.JSONObject;

import java.util.List;

public class ToutiaoBanner extends BaseDxBanner {
    /**
     * The ad currently held. Each successful load destroys the previous one before replacing it,
     * and onDestory destroys the last one.
     */
    TTNativeExpressAd expressAd;

    ViewGroup container;
    /**
     * Last requested visibility, starting true. onRenderSuccess reapplies it, so a banner that
     * finishes rendering after setVisibility(false) still ends up hidden.
     */
    boolean visible = true;

    @Override
    public void onDestory(Activity activity) {
        if (expressAd != null) {
            expressAd.destroy();
        }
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
    public void setVisibility(final boolean visible) {
        this.visible = visible;
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show(final Activity activity, final ViewGroup container, final String posId,
                     JSONObject posParams, final IDxAdListener listener) {
        // Empties the previous container before switching to the new one, so calling show() again
        // with a different container does not leave the old banner on screen.
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.container = container;
        genLayoutParams(this.container, posParams);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Defaults are 375 by 60. Both strings must be non-empty to override them. Width is
        // assigned before height is parsed, so "400" with "abc" gives 400 by 60. A null posParams
        // makes optString throw inside the try, and the defaults stay.
        float expressViewWidth = 375.0f;
        float expressViewHeight = 60.0f;
        try {
            String szExpressViewWidth = posParams.optString("expressViewWidth");
            String szExpressViewHeight = posParams.optString("expressViewHeight");
            if (!Ut.isStringEmpty(szExpressViewWidth) && !Ut.isStringEmpty(szExpressViewHeight)) {
                expressViewWidth = Float.parseFloat(szExpressViewWidth);
                expressViewHeight = Float.parseFloat(szExpressViewHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks for exactly one ad. The image size is fixed at 640 by 320 and is not taken from
        // posParams.
        mTTAdNative.loadBannerExpressAd(new AdSlot.Builder()
                //广告位id
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build(), new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onAdFailed(new DxAdError(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                // A null or empty result is reported as a failure, and nothing is rendered.
                if (null == ads || ads.size() <= 0) {
                    if (listener != null) {
                        listener.onAdFailed(new DxAdError("null == ads"));
                    }
                } else {
                    // Only the first ad is used. The one held before is destroyed first, so at
                    // most one ad is kept alive.
                    TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                    if (expressAd != null) {
                        expressAd.destroy();
                    }
                    expressAd = ttNativeExpressAd;
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            if (listener != null) {
                                listener.onAdFailed(new DxAdError(code, message));
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (listener != null) {
                                // onAdReady is reported before the view is attached.
                                // removeAllViews then clears any banner view left from an earlier
                                // render.
                                listener.onAdReady();
                            }
                            ToutiaoBanner.this.container.removeAllViews();
                            boolean isLandscape = activity.getResources().getConfiguration()
                                    .orientation == Configuration.ORIENTATION_LANDSCAPE;
                            // In landscape the view gets the SDK-reported width and height. In
                            // portrait it spans the full width and only the height is taken from
                            // the ad. Both values are cut to int before going through Ut.dip2px,
                            // so 59.7 becomes 59.
                            if (isLandscape) {
                                ToutiaoBanner.this.container.addView(view
                                        , Ut.dip2px(activity, (int) width), Ut.dip2px(activity, (int) height));
                            } else {
                                ToutiaoBanner.this.container.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT
                                        , Ut.dip2px(activity, (int) height));
                            }
                            // Rendering is asynchronous, so a setVisibility call made meanwhile is
                            // only applied here.
                            setVisibility(visible);
                        }
                    });

                    ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

                        @Override
                        public void onSelected(int position, String value) {
                            // When the user picks a dislike reason, the banner views are removed
                            // and the listener is told the ad was dismissed. Cancel and refuse
                            // change nothing.
                            Ut.logI("position: " + position + " ,value: " + value);
                            if (ToutiaoBanner.this.container != null) {
                                ToutiaoBanner.this.container.removeAllViews();
                            }
                            if (listener != null) {
                                listener.onAdDismissed();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    // Rendering ends in either onRenderSuccess or onRenderFail. No view is shown
                    // until then.
                    ttNativeExpressAd.render();
                }
            }
        });
    }
}
