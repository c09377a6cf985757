/*
 * Handles location fixes for the fence editor. It stores the fix's city code on the activity and,
 * when adding a new fence, centres the map on the position and places a marker there. If the watch
 * has a stored position, that position replaces the fix's coordinates first.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.MapUtils;

/**
 * Desc: 定位监听
 */

class MyLocationListener implements AMapLocationListener {

    private boolean isAddFence;
    private EditFenceActivity editFenceActivity;

    MyLocationListener(EditFenceActivity editFenceActivity, boolean isAddFence) {
        this.editFenceActivity = editFenceActivity;
        this.isAddFence = isAddFence;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        WatchUser watchUser = LitepalHelper.getWatchUser();
        // A stored latitude or longitude of exactly 0 counts as no watch position, so the phone's
        // fix is used unchanged.
        if (watchUser != null && watchUser.getLat() != 0 && watchUser.getLng() != 0) {
            // 手表位置由 bd09 转为 gcj02 坐标
            MapUtils.Gps gps = MapUtils.bd09_To_Gcj02(watchUser.getLat(), watchUser.getLng());
            aMapLocation.setLatitude(gps.getWgLat());
            aMapLocation.setLongitude(gps.getWgLon());
        }
        // Locks on this listener, so only calls that share this instance are serialised.
        synchronized (this) {
            editFenceActivity.city = aMapLocation.getCityCode();
            // When editing an existing fence, the camera and marker stay put and only the city
            // code is updated.
            if (isAddFence) {
                editFenceActivity.moveCamera(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                if (null != editFenceActivity) {
                    editFenceActivity.paintMarker(aMapLocation);
                }
            }
        }
    }

    public void onLocationChanged(Location location) {

    }

    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    public void onProviderEnabled(String s) {

    }

    public void onProviderDisabled(String s) {

    }
}
