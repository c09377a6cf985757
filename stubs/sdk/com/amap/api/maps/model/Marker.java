// Stand-in for the AMap SDK: a marker on the map. The placeholder map draws nothing, so only the
// position, title and visibility that the code reads back are kept.
package com.amap.api.maps.model;

public final class Marker {
    private volatile LatLng mPosition;
    private String mTitle;
    private boolean mVisible = true;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setClickable(boolean clickable) {
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setRotateAngle(float angle) {
    }

    public void setObject(Object object) {
    }

    public void showInfoWindow() {
    }

    public void destroy() {
    }
}
