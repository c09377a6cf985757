// Stand-in for the AMap SDK: a circle on the map (radius in metres).
package com.amap.api.maps.model;

public final class Circle {
    private LatLng mCenter;
    private double mRadius;
    private final int mStrokeColor;
    private final int mFillColor;
    private final float mStrokeWidth;
    private final boolean mVisible;

    public Circle(CircleOptions options) {
        mCenter = options.mCenter;
        mRadius = options.mRadius;
        mStrokeColor = options.mStrokeColor;
        mFillColor = options.mFillColor;
        mStrokeWidth = options.mStrokeWidth;
        mVisible = options.mVisible;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }
}
