/*
 * Plain mutable latitude and longitude pair with no persistence; the longitude is named lon here,
 * while the other watch models use lng.
 */
package com.telvetec.babywatch.api.module.watch;

/**
 * 经纬度点。
 */
public class Point {

    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
