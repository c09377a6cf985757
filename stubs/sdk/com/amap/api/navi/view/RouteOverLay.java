// Stand-in for the AMap SDK (navigation): draws a calculated route on a map as a line.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

public class RouteOverLay {
    private final AMap mAMap;
    private AMapNaviPath mNaviPath;
    private Polyline mPolyline;

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        mAMap = aMap;
        mNaviPath = path;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        mNaviPath = path;
    }

    /** Replaces the line this overlay drew before with the current route. */
    public void addToMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        if (mAMap == null || mNaviPath == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions();
        for (NaviLatLng point : mNaviPath.getCoordList()) {
            options.add(new LatLng(point.getLatitude(), point.getLongitude(), false));
        }
        mPolyline = mAMap.addPolyline(options);
    }
}
