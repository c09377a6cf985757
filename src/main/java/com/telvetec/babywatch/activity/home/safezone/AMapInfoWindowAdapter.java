/*
 * Supplies the map's info-window views by passing both the full-window and the contents callbacks
 * to the edit-fence activity, which builds a label showing the current radius.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class AMapInfoWindowAdapter implements AMap.InfoWindowAdapter{
	
	EditFenceActivity mEditFenceActivity;
	
	AMapInfoWindowAdapter(EditFenceActivity activity){
		mEditFenceActivity = activity;
	}
	@Override
	public View getInfoContents(Marker marker) {
		return mEditFenceActivity.getInfoWindowView(marker);
		
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return mEditFenceActivity.getInfoWindowView(marker);
	}

}
