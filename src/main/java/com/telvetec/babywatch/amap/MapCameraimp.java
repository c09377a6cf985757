/*
 * Implements IMapCamera on the AMap held in TrackView.mAap. MaxOrMin reads the current zoom and
 * shows a toast when it sits at either limit. moveCamera turns a horizontal drag distance into a
 * relative zoomBy update, and onIdle does nothing. The map field is reached through the TrackView
 * on every call, so whatever map the view holds at that moment is used.
 */
package com.telvetec.babywatch.amap;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.utils.BamToast;

public class MapCameraimp implements IMapCamera {
    TrackView mTrackView;

    MapCameraimp(TrackView trackView) {
        mTrackView = trackView;
    }

    @Override
    public void MaxOrMin() {
        CameraPosition cameraPosition = mTrackView.mAap.getCameraPosition();
        float zoom = cameraPosition.zoom;

        // A zoom at or past the maximum shows the max toast, and one at or below the minimum shows
        // the min toast; zooms in between show nothing.
        if (zoom >= mTrackView.mAap.getMaxZoomLevel()) {
            BamToast.show(R.string.map_max_zoom_text);
        } else if (zoom <= mTrackView.mAap.getMinZoomLevel()) {
            BamToast.show(R.string.map_min_zoom_text);
        }
    }

    @Override
    public void moveCamera(float xDistance, float yDistance, int width) {
        // The delta is xDistance * 1.5 / width, so a drag across the full width changes zoom by 1.5
        // levels. For example, 200 px on a 400 px view gives 0.75.
        float scale = calcZoomDelta(xDistance, width);
        // A zero delta, as from no horizontal movement, skips the update. stopAnimation first
        // cancels any running camera animation so that it does not override this zoom.
        if (mTrackView.mAap != null && scale != 0) {
            mTrackView.mAap.stopAnimation();
            CameraUpdate update = CameraUpdateFactory.zoomBy(scale);
            mTrackView.mAap.moveCamera(update);
        }
    }

    /**
     * A negative xDistance gives a negative delta, which zooms out.
     */
    private float calcZoomDelta(float xDistance, int width) {
        return xDistance * 1.5f / width;
    }

    @Override
    public void onIdle() {

    }
}
