/*
 * Callbacks for the outcome of a reverse-geocoding lookup: a failure with its error code, or the
 * resolved address for a point.
 */
package com.telvetec.babywatch.activity.home.safezone;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * Desc: 逆地理编码
 */

interface IGeoSearch {
    void geoSearchFail(LatLonPoint latLonPoint, int errorCode);
    void geoSearch(LatLonPoint latLonPoint, RegeocodeAddress result);
}
