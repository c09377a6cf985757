// Stand-in for the AMap SDK: the map fragment (an androidx Fragment) whose view is a placeholder
// MapView. getMap() works before the view exists.
package com.amap.api.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private AMap mAMap;

    public AMap getMap() {
        if (mAMap == null) {
            mAMap = new AMap();
        }
        return mAMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), null, getMap());
    }
}
