/*
 * Converts BD-09 coordinates to GCJ-02 with a closed-form formula: shift the point by fixed
 * offsets, turn it into radius and angle, apply small sine and cosine corrections, then convert
 * back to x and y. The LatLng overload unpacks the point, calls the double version and repacks the
 * result.
 */
package com.telvetec.babywatch.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 坐标系转换：百度 BD-09 转国测局 GCJ-02（高德地图使用的坐标系）。
 */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * BD-09 → GCJ-02，参数与返回值都是 LatLng。
     */
    public static LatLng bd09_To_Gcj02(LatLng bdLatLng) {
        // Latitude is passed before longitude, and Gps stores them in the same order.
        Gps gps = bd09_To_Gcj02(bdLatLng.latitude, bdLatLng.longitude);
        return new LatLng(gps.getWgLat(), gps.getWgLon(), false);
    }

    /**
     * BD-09 → GCJ-02
     */
    public static Gps bd09_To_Gcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        // Both the radius here and the angle below get a small correction that depends on the
        // shifted position.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double ggLon = z * Math.cos(theta);
        double ggLat = z * Math.sin(theta);
        return new Gps(ggLat, ggLon);
    }

    /**
     * Holds one converted latitude and longitude pair; the values are set only by the constructor.
     */
    public static class Gps {
        private double wgLat;
        private double wgLon;

        public Gps(double wgLat, double wgLon) {
            this.wgLat = wgLat;
            this.wgLon = wgLon;
        }

        public double getWgLat() {
            return wgLat;
        }

        public double getWgLon() {
            return wgLon;
        }
    }
}
