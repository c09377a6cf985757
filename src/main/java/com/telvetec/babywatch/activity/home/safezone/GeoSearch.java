/*
 * Receives reverse-geocoding results for EditFenceActivity and writes the address, or an error
 * message, into its location field. Both callbacks do nothing while no marker is placed.
 */
package com.telvetec.babywatch.activity.home.safezone;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.telvetec.babywatch.R;

class GeoSearch implements IGeoSearch {
    private EditFenceActivity editFenceActivity;

    GeoSearch(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }


    @Override
    public void geoSearchFail(LatLonPoint latLonPoint, int errorCode) {
        if (null == editFenceActivity.curMarker) {
            return;
        }
        LatLonPoint markerPoint = new LatLonPoint(editFenceActivity.curMarker.getPosition().latitude,
                editFenceActivity.curMarker.getPosition().longitude);
        // A failure overwrites the field only if it has no point or its point equals the current
        // marker's position. A late failure for an earlier tap therefore leaves newer text alone.
        if (null == latLonPoint || markerPoint.equals(latLonPoint)) {
            // An error code of -1 shows the network-retry text; any other code shows the generic
            // search-failure text.
            if(errorCode==-1){
                editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.network_error_retry));
            }else {
                editFenceActivity.etFenceLocation.setText(editFenceActivity.getString(R.string.error_search_failed));
            }
        }
    }

    @Override
    public void geoSearch(LatLonPoint latLonPoint, RegeocodeAddress result) {
        if (null == editFenceActivity.curMarker) {
            return;
        }
        String address = result.getFormatAddress();
        String province = result.getProvince();
        // Shortens the address by dropping the province. Example: province P with address "P Y
        // street" becomes " Y street". replaceFirst removes the first regex match of the province
        // wherever it occurs.
        if (province != null && province.length() > 0 && address != null && address.length() > 0 && address.length() > province.length()) {
            address = address.replaceFirst(province, "");
        }
        // The address is kept on the activity as well as shown in the field.
        editFenceActivity.mAddress = address;
        editFenceActivity.etFenceLocation.setText(address);
    }
}
