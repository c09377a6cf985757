// Stand-in for the AMap SDK: a marker on the map; destroy() takes it off its map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mOwner;
    private volatile LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;
    private boolean mClickable = true;
    private boolean mVisible = true;
    private float mRotateAngle;
    private Object mObject;
    private boolean mInfoWindowShown;

    /** owner: the map's marker list, which destroy() removes the marker from. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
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
        mIcon = icon;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setRotateAngle(float angle) {
        mRotateAngle = angle;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void destroy() {
        synchronized (mOwner) {
            mOwner.remove(this);
        }
    }
}
