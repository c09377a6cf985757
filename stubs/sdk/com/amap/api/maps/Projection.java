// Stand-in for the AMap SDK: screen positions from coordinates (Web Mercator, 256 px tiles, the
// camera target in the middle of the map view).
package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, View view) {
        mCamera = camera;
        // Before the view is laid out, the screen size stands for it.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mWidth = view.getWidth();
            mHeight = view.getHeight();
        } else {
            mWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            mHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * Tilt and bearing are ignored here, unlike AMap, whose projection follows a rotated or tilted
     * camera.
     */
    public Point toScreenLocation(LatLng latLng) {
        double worldSize = 256 * Math.pow(2, mCamera.zoom);
        double x = (worldX(latLng.longitude) - worldX(mCamera.target.longitude)) * worldSize + mWidth / 2.0;
        double y = (worldY(latLng.latitude) - worldY(mCamera.target.latitude)) * worldSize + mHeight / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /**
     * Package-private and taking floats, unlike AMap's public fromScreenLocation(Point); only
     * AMap's tap handling calls it.
     */
    LatLng fromScreenLocation(float x, float y) {
        double worldSize = 256 * Math.pow(2, mCamera.zoom);
        double wx = worldX(mCamera.target.longitude) + (x - mWidth / 2.0) / worldSize;
        double wy = worldY(mCamera.target.latitude) + (y - mHeight / 2.0) / worldSize;
        double lng = wx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lng);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
