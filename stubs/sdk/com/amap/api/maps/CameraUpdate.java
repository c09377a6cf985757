// Stand-in for the AMap SDK: a camera change, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition mPosition;
    private final LatLng mTarget;
    private final Float mZoomTo;
    private final float mZoomBy;

    CameraUpdate(CameraPosition position, LatLng target, Float zoomTo, float zoomBy) {
        mPosition = position;
        mTarget = target;
        mZoomTo = zoomTo;
        mZoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition current) {
        if (mPosition != null) {
            return mPosition;
        }
        LatLng target = mTarget != null ? mTarget : current.target;
        float zoom = mZoomTo != null ? mZoomTo : current.zoom + mZoomBy;
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
