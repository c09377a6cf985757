/*
 * Turns the result of a keyword search into SearchAddress entries in the activity's address list,
 * then shows or hides that list. On success the list is cleared and refilled from the returned
 * items, and the adapter is notified. Then either the list or the failure text is shown. Any error
 * code hides the list and shows the failure text.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.view.View;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.BamToast;

import java.util.ArrayList;

/**
 * Fills the activity's address list from a keyword (POI) search. isClickSearch suppresses the
 * "no record" toast.
 */
class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
    private EditFenceActivity editFenceActivity;
    private boolean isClickSearch;

    PoiSearchListener(EditFenceActivity editFenceActivity, boolean isClickSearch) {
        this.editFenceActivity = editFenceActivity;
        this.isClickSearch = isClickSearch;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {//返回成功
            // A successful reply without a query is ignored, so the previous list and text stay as
            // they were.
            if (poiResult != null && poiResult.getQuery() != null) {
                ArrayList<PoiItem> poiItems = poiResult.getPois();
                if (editFenceActivity.searchAddresses != null) {
                    // Cleared before refilling, so each search replaces the earlier results
                    // instead of adding to them.
                    editFenceActivity.searchAddresses.clear();
                }
                if (poiItems != null && poiItems.size() > 0) {
                    editFenceActivity.searchList.setBackgroundResource(R.color.white);
                    // Each item keeps its title, coordinates and snippet. For example, three
                    // returned items give three entries in the order they were returned.
                    for (int i = 0; i < poiItems.size(); i++) {
                        SearchAddress searchAddress = new SearchAddress();
                        searchAddress.setTitle(poiItems.get(i).getTitle());
                        searchAddress.setLat(poiItems.get(i).getLatLonPoint().getLatitude());
                        searchAddress.setLng(poiItems.get(i).getLatLonPoint().getLongitude());
                        searchAddress.setSnippet(poiItems.get(i).getSnippet());
                        LogUtils.i(searchAddress.toString());
                        editFenceActivity.searchAddresses.add(searchAddress);
                    }
                } else {
                    // The toast shows only for searches made with isClickSearch false. Either way,
                    // the empty list then leads to the failure text below.
                    if (!isClickSearch) {
                        BamToast.show(R.string.safezone_search_error_no_record);
                    }
                }
                editFenceActivity.mSearchAddressAdapter.notifyDataSetChanged();
                // Visibility follows the refilled list: any entries show the list and clear the
                // loading text, and none hide it.
                if (editFenceActivity.searchAddresses.size() != 0) {
                    editFenceActivity.searchLoad.setText("");
                    editFenceActivity.searchList.setVisibility(View.VISIBLE);
                } else {
                    editFenceActivity.searchLoad.setText(editFenceActivity.getString(R.string.location_failed));
                    editFenceActivity.searchList.setVisibility(View.GONE);
                }
            }
        } else {
            // Every non-success code, whatever its cause, gets the same failure text.
            editFenceActivity.searchLoad.setText(editFenceActivity.getString(R.string.location_failed));
            editFenceActivity.searchList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int errorCode) {

    }
}
