// Stand-in for the AMap SDK (navigation): a calculated route and its points.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> mCoordList;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        mCoordList = coordList;
    }

    public List<NaviLatLng> getCoordList() {
        return mCoordList;
    }
}
