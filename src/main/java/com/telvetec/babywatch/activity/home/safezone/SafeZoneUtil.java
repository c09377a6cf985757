/*
 * Reverse-geocodes map points through the AMap GeocodeSearch service and hands each asynchronous
 * result to a callback registered for that point. Callers register an IGeoSearch with putSearch or
 * replaceSearch, then call geoSearch; the inner listener forwards the service's reply to
 * searchSuccess, which finds the callback by the query's point and removes it. The Hashtable mHash
 * is the state shared between registration and the result path, keyed by a "latitude:longitude"
 * string. Register before calling geoSearch, because the offline failure path looks the callback
 * up at call time.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telvetec.babywatch.utils.NetUtils;

import java.util.Hashtable;

public class SafeZoneUtil {

	private Context mContext;
	private GeocodeSearch gSearch;
	/**
	 * Holds a reference back to this instance so service replies reach searchSuccess.
	 */
	private COnGeocodeSearchListener listtener = new COnGeocodeSearchListener(
			this);
	/**
	 * Pending callbacks keyed by getHashKey, so a second registration for the same point replaces
	 * the first.
	 */
	private Hashtable<String, IGeoSearch> mHash = new Hashtable<String, IGeoSearch>();

	public SafeZoneUtil(Context context) {
		mContext = context;
		gSearch = new GeocodeSearch(mContext);
		gSearch.setOnGeocodeSearchListener(listtener);
	}

	/**
	 * Builds the key from the raw doubles, e.g. a point at 22.5, 113.9 gives "22.5:113.9"; a null
	 * point gives "".
	 */
	private String getHashKey(LatLonPoint point) {
		if (point == null) {
			return "";
		}
		return point.getLatitude() + ":" + point.getLongitude();
	}

	class COnGeocodeSearchListener implements
			GeocodeSearch.OnGeocodeSearchListener {

		private SafeZoneUtil szUtil;

		public COnGeocodeSearchListener(SafeZoneUtil util) {
			szUtil = util;
		}

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// Serializes replies on the listener instance before they touch the shared table.
			synchronized (this) {
				if (szUtil != null) {
					szUtil.searchSuccess(result, rCode);
				}
			}

		}

		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {

		}

	}

	/**
	 * Removes the callback before it is called, so each registration fires at most once. Results
	 * with rCode other than CODE_AMAP_SUCCESS remove the entry without calling it.
	 */
	private void searchSuccess(RegeocodeResult result, int rCode) {
		String key = "";
		LatLonPoint point = null;
		if (result != null && result.getRegeocodeQuery() != null) {
			point = result.getRegeocodeQuery().getPoint();
			key = getHashKey(point);
		} else {
			// Without a query to identify the request, fall back to the only pending one
			if (mHash.size() == 1) {
				key = mHash.keySet().iterator().next();
			}
		}
		IGeoSearch search = mHash.remove(key);
		if (search != null) {
			if (rCode == AMapException.CODE_AMAP_SUCCESS) {
				if (result != null && result.getRegeocodeAddress() != null) {
					search.geoSearch(point, result.getRegeocodeAddress());
				} else {
					// A successful reply with no address is reported as a failure with code 0.
					search.geoSearchFail(point, 0);
				}
			}
		}
	}

	public void geoSearch(LatLonPoint point, float range, String latLonType) {
		// Only read, not removed, so after an offline failure the entry stays registered.
		IGeoSearch search = mHash.get(getHashKey(point));
		if (!NetUtils.isNetConnected(mContext)) {
			if (search != null) {
				search.geoSearchFail(point, -10);
			}
		} else {
			// The range argument goes to the query as its search radius around the point.
			RegeocodeQuery query = new RegeocodeQuery(point, range, "autonavi");
			gSearch.getFromLocationAsyn(query);
		}
	}

	public void putSearch(LatLonPoint point, IGeoSearch search) {
		mHash.put(getHashKey(point), search);
	}

	public void replaceSearch(LatLonPoint point, IGeoSearch search) {
		// Drops every pending registration, so late replies for earlier points find no entry and
		// are ignored.
		mHash.clear();
		mHash.put(getHashKey(point), search);
	}
}
