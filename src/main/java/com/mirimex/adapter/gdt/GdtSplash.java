/*
 * Shows a GDT splash ad by building a view tree in the supplied container and handing a
 * placeholder to SplashAD.fetchAndShowIn. A skip TextView is first added over the activity's
 * content and passed to SplashAD. If the resources resolved through Ut include a custom layout
 * with an image slot and a bottom view, that layout is used. Otherwise a vertical LinearLayout
 * stacks the ad placeholder over an optional bottom view or logo strip, sized from the screen
 * height. The ad is fetched during show, so load is empty and isReady returns true.
 */
package com.mirimex.adapter.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirimex.Ut;
import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;
import com.qq.e.ads.splash.SplashAD;

import org.json.JSONObject;

public class GdtSplash implements IDxAd {

    private SplashAD splashAD;

    /**
     * Static and only ever set to true, so once one show finds the custom layout, later shows also
     * take the custom branch.
     */
    private static boolean isCustom=false;
    private static final String FETCH_TIMEOUT_KEY = AdConfigKeys.fetchTimeoutKey;
    /**
     * Cached across instances, where -1 means the drawable has not been looked up yet. A lookup is
     * made again on later calls only while it is still -1.
     */
    private static int logoId = -1;

    private static int logoBottomId = -1;

    private View logoBottomView = null;

    /**
     * Static fraction subtracted from the 0.8 ad share and added to the 0.2 bottom share. It stays
     * at 0 unless a tall screen sets it to -0.05, and it is never reset.
     */
    private static float hStep=0f;

    FrameLayout bgLayout;

    ImageView logoImg;

    @Override
    public void show(Activity activity, ViewGroup containner, String posID, JSONObject options, IDxAdListener l)
    {
        final TextView timeText   = createSkipView(activity,options,l);

        int timeout = 0;
        if( options!=null )
        {
            try
            {
                String str  = options.optString(FETCH_TIMEOUT_KEY);
                // If the key is missing or the value is not a number, parseInt throws inside the
                // try, so timeout stays 0.
                if( str!=null )timeout = Integer.parseInt(str);
            }catch(Exception e){e.printStackTrace();}
        }

        String appId = GdtEntry.getAppId();

        bgLayout=new FrameLayout(activity);
        if( -1==logoId )
        {
            logoId = Ut.getDrawableId(activity, Ut.deCode(""));
        }
        if( -1!=logoId )
        {
            // The logo drawable fills the container background behind the ad while it loads.
            containner.setBackgroundResource(logoId);
        }
        splashAD = new SplashAD(activity, timeText, posID, new GdtSplashAdListener(this, l, timeText), timeout);

        int height = activity.getResources().getDisplayMetrics().heightPixels;

        LinearLayout layout =new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        int layoutId=Ut.getLayoutId(activity,Ut.deCode(""));
        int layoutImgId=Ut.getId(activity,Ut.deCode(""));
        int bottomViewId=Ut.getId(activity,Ut.deCode(""));

        ViewGroup  customView=null;
        // Both -1 and 0 are treated as an unresolved layout.
        if (-1 != layoutId && 0 != layoutId) 
        {
            LayoutInflater inflater = LayoutInflater.from(activity);

            customView = (ViewGroup) inflater.inflate(layoutId, null);
            customView.setLayoutParams(new ViewGroup.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT, 
                      ViewGroup.LayoutParams.MATCH_PARENT
                  ));
        }
        ViewGroup splashImgPlaceholder=null;
        if( customView!=null && -1!=layoutImgId && 0 != layoutImgId &&
                -1!=bottomViewId && 0 != bottomViewId
            )
        {
            // The custom branch needs all three ids, because both the image slot and the bottom
            // view must come from the inflated layout.
            splashImgPlaceholder=(ViewGroup)customView.findViewById(layoutImgId);
            logoBottomView=customView.findViewById(bottomViewId);
            isCustom=true;
        }
        if( !isCustom )
        {
            splashImgPlaceholder=new FrameLayout(activity);
            splashImgPlaceholder.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        // The fetch starts before the placeholder is attached in the default path. It is attached
        // further down in this same call.
        splashAD.fetchAndShowIn(splashImgPlaceholder);
        // Example: at 2400 px, hStep becomes -0.05, so the ad gets (int)(2400*0.85)=2040 px and
        // the bottom view gets 360. At 1920 px, hStep remains 0, giving 1536 and 384.
        if( height>2136 )
        {
            hStep = -0.05f;
        }
        if( !isCustom )
        {
            // Only when a logo exists is 20% of the height left free below the ad. Otherwise the
            // ad fills the whole layout.
            if( -1!=logoId && 0!=logoId )
            {
                layout.addView(splashImgPlaceholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (height * (0.8 - hStep))));
            }
            else
            {
                layout.addView(splashImgPlaceholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            logoBottomId = Ut.getLayoutId(activity, Ut.deCode(""));
            if (-1 != logoBottomId && 0 != logoBottomId && null == logoBottomView) 
            {
                // Removed so that it can be re-added below with the 80% height, above the newly
                // inflated bottom view.
                layout.removeView(splashImgPlaceholder);
                LayoutInflater inflater = LayoutInflater.from(activity);
                logoBottomView=inflater.inflate(logoBottomId, null);
            }
            Ut.logD("logoId:" + logoId);
            if (null != logoBottomView) 
            {
                layout.addView(splashImgPlaceholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (height * (0.8 - hStep))));
                RelativeLayout.LayoutParams bt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * (0.2 + hStep)));
                bt.addRule(RelativeLayout.BELOW, splashImgPlaceholder.getId());
                bt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                logoBottomView.setLayoutParams(bt);
                layout.addView(logoBottomView);
            } else if (-1 != logoId) 
            {
                logoImg = new ImageView(activity);
                // A zero height with weight 0.2 lets the logo strip take the space left in the
                // LinearLayout beneath the fixed-height ad.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.weight = 0.2f;
                logoImg.setLayoutParams(params);
                layout.addView(logoImg);
            }
        }
        // The custom layout replaces the built LinearLayout entirely. Either way, it is wrapped in
        // bgLayout before being added to the container.
        if( !isCustom )
            bgLayout.addView(layout);
        else
            bgLayout.addView(customView);

        containner.addView(bgLayout);
    }

    @Override
    public void onDestory(Activity activity) {
        // nothing
    }

    @Override
    public void onResume(Activity activity) {
        // nothing
    }

    @Override
    public void onPause(Activity activity) {
        // nothing

    }

    @Override
    public void onStop(Activity activity) {
        // nothing
    }

    @Override
    public void setVisibility(boolean visibility) {
        // no need
    }

    @Override
    public void load(Activity activity, ViewGroup containner, String posID, JSONObject options, IDxAdListener lis) {
        
    }

    @Override
    public boolean isReady() {
        // Nothing is preloaded, because fetching happens inside show.
        return true;
    }

    private TextView createSkipView( Activity activity,JSONObject options,IDxAdListener l )
    {
        TextView skipView = new TextView(activity);
        skipView.setTextColor(Color.WHITE);
        // The dip2px result is passed as the text size, so the size scales with screen density.
        skipView.setTextSize(Ut.dip2px(activity, 5));
        skipView.setVisibility(View.INVISIBLE);
        skipView.setGravity(Gravity.CENTER);
        skipView.setBackgroundResource(Ut.getResourceId(activity,
                ResourceNames.skipBackgroundType, ResourceNames.skipBackgroundName));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Ut.dip2px(activity, 96),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.rightMargin = Ut.dip2px(activity, 10);
        layoutParams.topMargin = Ut.dip2px(activity, 10);
        skipView.setOnClickListener(new GdtSplashSkipClickListener(this, l));
        // Added to the activity's content rather than the container, at the top right with 10 dp
        // margins. It starts invisible.
        activity.addContentView(skipView, layoutParams);
        return skipView;
    }
}
