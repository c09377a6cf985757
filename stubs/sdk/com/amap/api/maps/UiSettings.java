// Stand-in for the AMap SDK: the map's controls and gestures; the placeholder map shows none, it
// keeps what the code sets.
package com.amap.api.maps;

public class UiSettings {
    private boolean mZoomControlsEnabled = true;
    private boolean mScaleControlsEnabled;
    private boolean mTiltGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private int mLogoPosition = AMapOptions.LOGO_POSITION_BOTTOM_LEFT;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        mLogoPosition = position;
    }
}
