// Stand-in for the AMap SDK (search): reverse geocoding. The answer comes on the main thread,
// with an address made from the queried coordinates: the "province" is the whole-degree latitude
// band, followed by the coordinates themselves. A query without a point answers code 1901.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    mListener.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                } else {
                    mListener.onRegeocodeSearched(new RegeocodeResult(query, addressOf(query.getPoint())),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress addressOf(LatLonPoint point) {
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        String province = String.format(Locale.US, "%s%d度带", lat >= 0 ? "北纬" : "南纬", (int) Math.abs(lat));
        String street = String.format(Locale.US, "%s%.5f度%s%.5f度附近",
                lng >= 0 ? "东经" : "西经", Math.abs(lng), lat >= 0 ? "北纬" : "南纬", Math.abs(lat));
        return new RegeocodeAddress(province, province + street);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
