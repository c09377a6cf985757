// Stand-in for the AMap SDK: a circle on the map (radius in metres). The placeholder map draws
// nothing, so it keeps nothing.
package com.amap.api.maps.model;

public final class Circle {

    public void setCenter(LatLng center) {
    }

    public void setRadius(double radius) {
    }
}
