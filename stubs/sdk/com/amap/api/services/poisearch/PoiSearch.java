// Stand-in for the AMap SDK (search): keyword (POI) search. The answer comes on the main thread:
// RESULTS_PER_KEYWORD places named after the keyword, spread 200 m apart in turn around the
// centre of the query's city (a city code "lat,lng" as the location stand-in gives it; otherwise
// the phone's location setting), paged by the query's page size and number. A blank keyword
// answers code 1901.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Every search is answered on the main thread with generated places, whereas the real SDK sends
 * the query to the AMap search service over the network; the category argument of Query is also
 * stored but never used here, while the real service filters its results by it.
 */
public class PoiSearch {
    private static final int RESULTS_PER_KEYWORD = 5;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (mQuery == null || mQuery.mKeyword == null || mQuery.mKeyword.trim().isEmpty()) {
                    mListener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                mListener.onPoiSearched(new PoiResult(mQuery, search(mQuery)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static ArrayList<PoiItem> search(Query query) {
        double[] centre = parse(query.mCity);
        if (centre == null) {
            centre = parse(System.getProperty(AMapLocationClient.LOCATION_PROPERTY, AMapLocationClient.DEFAULT_LOCATION));
        }
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (centre == null) {
            return pois;
        }
        String keyword = query.mKeyword.trim();
        int first = query.mPageNum * query.mPageSize;
        for (int i = first; i < RESULTS_PER_KEYWORD && i < first + query.mPageSize; i++) {
            int distance = 200 * (i + 1);
            double bearing = Math.toRadians(72 * i);
            double lat = centre[0] + distance * Math.cos(bearing) / 111320;
            double lng = centre[1] + distance * Math.sin(bearing) / (111320 * Math.cos(Math.toRadians(centre[0])));
            String title = i == 0 ? keyword : keyword + "（" + (i + 1) + "）";
            String snippet = String.format(Locale.US, "东经%.5f度北纬%.5f度，距中心%d米", lng, lat, distance);
            pois.add(new PoiItem(keyword + "-" + i, new LatLonPoint(lat, lng), title, snippet));
        }
        return pois;
    }

    private static double[] parse(String latLng) {
        if (latLng == null) {
            return null;
        }
        String[] parts = latLng.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class Query {
        private final String mKeyword;
        private final String mType;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum;

        public Query(String keyword, String type, String city) {
            mKeyword = keyword;
            mType = type;
            mCity = city;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
