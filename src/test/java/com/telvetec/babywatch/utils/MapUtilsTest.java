/*
 * Tests MapUtils.bd09_To_Gcj02 in two ways. It checks one known coordinate pair to 1e-9, both
 * through the coordinate overload and through the LatLng overload. It also converts four city
 * points forward with a local GCJ-02 to BD-09 formula and back through MapUtils. The inverse is
 * approximate, so the round trip only has to land within 1e-5 degrees.
 */
package com.telvetec.babywatch.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;

/**
 * BD-09 → GCJ-02 转换：对照公开的一组换算值，并用反向公式（GCJ-02 → BD-09）做往返检查。
 */
public class MapUtilsTest {

    /**
     * The pi scale factor is multiplied by 3000; the sine and cosine terms below use it to add
     * small position-dependent offsets.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 → BD-09 的标准公式，返回 {lat, lng} */
    private static double[] gcj02ToBd09(double lat, double lng) {
        // The radius is nudged by latitude and the angle by longitude. Both are then rotated back
        // into lat/lng, and the fixed offsets 0.006 and 0.0065 are added.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    @Test
    public void bd09ToGcj02_matchesPublishedPair() {
        // 百度坐标 (39.915, 116.404) → 国测局坐标 (39.90865673957631, 116.39762729119315)
        MapUtils.Gps gps = MapUtils.bd09_To_Gcj02(39.915, 116.404);
        // Both overloads must give the same published pair, so this tight tolerance also pins them
        // to one shared computation.
        assertEquals(39.90865673957631, gps.getWgLat(), 1e-9);
        assertEquals(116.39762729119315, gps.getWgLon(), 1e-9);
    }

    @Test
    public void bd09ToGcj02_onLatLngAsOnCoordinates() {
        LatLng latLng = MapUtils.bd09_To_Gcj02(new LatLng(39.915, 116.404, false));
        assertEquals(39.90865673957631, latLng.latitude, 1e-9);
        assertEquals(116.39762729119315, latLng.longitude, 1e-9);
    }

    @Test
    public void gcjToBdToGcj_roundTrip() {
        // The points are spread across the country, so the round trip is checked at several
        // latitudes and longitudes and not only near one city.
        double[][] points = {
                {39.90865, 116.39762},  // 北京
                {31.23039, 121.47370},  // 上海
                {22.54286, 114.05956},  // 深圳
                {43.82580, 87.61685},   // 乌鲁木齐
        };
        for (double[] p : points) {
            double[] bd = gcj02ToBd09(p[0], p[1]);
            MapUtils.Gps gps = MapUtils.bd09_To_Gcj02(bd[0], bd[1]);
            // The tolerance is 1e-5 rather than 1e-9 because the reverse conversion does not
            // exactly undo the forward formula.
            assertEquals(p[0], gps.getWgLat(), 1e-5);
            assertEquals(p[1], gps.getWgLon(), 1e-5);
        }
    }
}
