/*
 * A compound view that inflates layout_mapscale and draws a map scale bar: a bar whose pixel width
 * covers a round ground distance at the current zoom, with that distance as a label in m or km.
 * Both update methods index a table of distances by integer zoom and divide by
 * AMap.getScalePerPixel to get the bar width. updateScaleLimited also caps that width through
 * getMin. A zoom outside the table or a bad scale hides the whole layout. DensityConverter turns
 * the bar's 3dp height into pixels.
 */
package com.telvetec.babywatch.amap;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.telvetec.babywatch.R;

public class MapScaleView extends LinearLayout {
    /**
     * Kept for building a DensityConverter when the bar is resized.
     */
    private Context mContext;
    private TextView mTextView;
    private RelativeLayout mRelayout;
    private LinearLayout mLinearLayout;

    public MapScaleView(Context context) {
        super(context);
        initView(context);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_mapscale, this);
        mLinearLayout = (LinearLayout) findViewById(R.id.layout_scale);
        mTextView = (TextView) findViewById(R.id.item_scale_text);
        mRelayout = (RelativeLayout) findViewById(R.id.item_scale_content);
    }


    /**
     * Returns -1 when the zoom is 3 or below, lies past the end of the table, or the scale is not
     * positive (the negated test also rejects NaN). Otherwise it returns the distance divided by
     * the scale, capped at width when width is positive. For example, zoom 15 (200) at 2 per pixel
     * gives 100, and with width 80 it gives 80.
     */
    private int getMin(int[] DISTANCE, AMap mAmap, float zoom, int width) {
        // The zoom is truncated, so 15.7 uses the entry for 15.
        int iZoom = (int) zoom;
        float step = mAmap.getScalePerPixel();
        if (iZoom <= 3 || iZoom >= DISTANCE.length || !(step > 0))
            return -1;
        int maxDistance = (int) (DISTANCE[iZoom] / step);
        return width > 0 ? Math.min(maxDistance, width) : maxDistance;
    }

    public void updateScale(AMap mAmap, float zoom) {
        int iZoom = (int) zoom;
        // Distances indexed by integer zoom, from 500000 at zoom 4 down to 5 at zoom 20. Entries 0
        // to 3 are never read, because those zooms are rejected first.
        int[] DISTANCE = new int[]{0, 0, 0, 0, 500000, 200000, 100000, 50000, 30000, 20000,
                10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10, 5};
        float step = mAmap.getScalePerPixel();
        // When out of range, the layout is hidden, as in updateScaleLimited.
        if (iZoom <= 3 || iZoom >= DISTANCE.length || step <= 0) {
            mLinearLayout.setVisibility(View.INVISIBLE);
            return;
        }
        int value = DISTANCE[iZoom];
        // For example, 1000 at 5 per pixel gives a 200 px bar. If the cast yields 0 because the
        // scale is very large, the layout is hidden instead.
        int newWidth = (int) (value / step);
        if (newWidth > 0) {
            // The bar height is 3dp, converted to pixels for the current screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth,
                    new DensityConverter(mContext).toPixels(3));
            mRelayout.setLayoutParams(params);
            String s;
            // Values below 1000 are labelled in metres; larger ones use integer division into km,
            // so 2000 becomes "2km" and 500000 becomes "500km".
            if (value < 1000) {
                s = String.format("%dm", value);
            } else {
                s = String.format("%dkm", value / 1000);
            }
            mTextView.setText(s);
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void updateScaleLimited(AMap mAmap, float zoom, int width) {
        int iZoom = (int) zoom;

        int[] DISTANCE = new int[]{0, 0, 0, 0, 500000, 200000, 100000, 50000, 30000, 20000,
                10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10, 5};
        // getMin returns the capped width, or -1 for the same out-of-range cases that updateScale
        // rejects.
        int newWidth = getMin(DISTANCE, mAmap, zoom, width);
        if (newWidth > 0) {
            // The label uses the table distance even when the bar width was capped.
            int value = DISTANCE[iZoom];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth,
                    new DensityConverter(mContext).toPixels(3));
            mRelayout.setLayoutParams(params);
            String s;
            if (value < 1000) {
                s = String.format("%dm", value);
            } else {
                s = String.format("%dkm", value / 1000);
            }
            mTextView.setText(s);
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            // Also covers the -1 from getMin, so an out-of-range zoom hides the layout.
            mLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts dp to pixels using the application's display metrics.
     */
    class DensityConverter {
        private float densityDpi = 0;
        private float density = 0;
        private DisplayMetrics displayMetrics;

        public DensityConverter(Context context) {
            displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
            this.setDensityDpi(displayMetrics.densityDpi);
            // The density is densityDpi divided by 160, for example 480 dpi gives 3.
            density = this.getDensityDpi() / 160;
        }

        public float getDensityDpi() {
            return densityDpi;
        }

        public void setDensityDpi(float densityDpi) {
            this.densityDpi = densityDpi;
        }

        public int toPixels(float dipValue) {
            // Adding 0.5 before truncating rounds to the nearest pixel; 3dp at density 2 gives
            // 6.5, which truncates to 6.
            return (int) (dipValue * density + 0.5f);
        }
    }
}
