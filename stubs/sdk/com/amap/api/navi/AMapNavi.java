// Stand-in for the AMap SDK (navigation): route planning and navigation. A route is the straight
// line between the first start and the first end point; results reach the
// listeners on the main thread. A walk longer than 100 km has no route (error code 20). Navigation
// itself only reports its start.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {
    private static final int ERROR_DISTANCE_TOO_LONG = 20;
    private static final int MAX_WALK_METRES = 100000;
    private static final int ROUTE_ID = 12;
    private static AMapNavi sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<>();
    private AMapNaviPath mNaviPath;
    private boolean mGpsStarted;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    /** Packs the five preferences into one strategy number (one bit each, in argument order). */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        return calculate(from.get(0), to.get(0), Integer.MAX_VALUE);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from, to, MAX_WALK_METRES);
    }

    private boolean calculate(final NaviLatLng from, final NaviLatLng to, final int maxMetres) {
        if (from == null || to == null) {
            return false;
        }
        final int length = (int) Math.round(distance(from, to));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean found = length <= maxMetres;
                mNaviPath = found ? new AMapNaviPath(Arrays.asList(from, to)) : null;
                AMapCalcRouteResult result = new AMapCalcRouteResult();
                for (AMapNaviListener listener : new ArrayList<>(mListeners)) {
                    if (found) {
                        listener.onCalculateRouteSuccess(new int[]{ROUTE_ID});
                        listener.onCalculateRouteSuccess(result);
                    } else {
                        listener.onCalculateRouteFailure(ERROR_DISTANCE_TOO_LONG);
                        listener.onCalculateRouteFailure(result);
                    }
                }
            }
        });
        return true;
    }

    /** The last calculated route, or null. */
    public AMapNaviPath getNaviPath() {
        return mNaviPath;
    }

    /** Starts navigation along the last route (type NaviType.GPS or EMULATOR); false without one. */
    public boolean startNavi(final int type) {
        if (mNaviPath == null) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(mListeners)) {
                    listener.onStartNavi(type);
                }
            }
        });
        return true;
    }

    /** The stand-in's navigation does not run, so there is nothing to stop. */
    public void stopNavi() {
    }

    public void startGPS() {
        mGpsStarted = true;
    }

    public void stopGPS() {
        mGpsStarted = false;
    }

    /** Drops the listeners and the route; getInstance then makes a new navigator. */
    public void destroy() {
        mListeners.clear();
        mNaviPath = null;
        synchronized (AMapNavi.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
