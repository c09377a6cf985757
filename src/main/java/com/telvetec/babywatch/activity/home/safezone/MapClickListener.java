/*
 * Handles a tap on the map in the fence editor. It moves the marker to the tapped point and, when
 * the network is up, starts a reverse-geocoding lookup for that point's address.
 */
package com.telvetec.babywatch.activity.home.safezone;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.NetUtils;

class MapClickListener implements AMap.OnMapClickListener {
    private EditFenceActivity editFenceActivity;

    MapClickListener(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The marker moves first, even when offline, so GeoSearch can compare a returned failure
        // with the marker's new position.
        editFenceActivity.paintMarker(latLng.latitude, latLng.longitude, null, null);
        if (!NetUtils.isNetConnected(editFenceActivity)) {
            editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.load_address_failed));
            return;
        }
        // This loading text stays until GeoSearch writes the address or an error message.
        editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.safezone_no_loading));
        if (editFenceActivity.isSearchState) {
            editFenceActivity.hideSearchView(); //取消模糊搜索
        }
        editFenceActivity.getAddressByMap(new LatLonPoint(latLng.latitude, latLng.longitude));
    }
}
