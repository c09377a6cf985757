/*
 * Forwards tool-bar callbacks to the TrackView passed to the constructor: location(type) always
 * calls its locationWatch(), and loadPopup(type) does the same for every type except 2000, which
 * does nothing.
 */
package com.telvetec.babywatch.amap.listener;

import com.telvetec.babywatch.amap.TrackView;

public class TrackViewBarListenerimp implements ITrackViewToolsBarListener {

    TrackView mTrackView;

    public TrackViewBarListenerimp(TrackView mTrackView) {
        this.mTrackView = mTrackView;
    }

    @Override
    public void loadPopup(int type) {
        // 类型2000不触发定位
        if (type != 2000) {
            mTrackView.locationWatch();
        }
    }

    @Override
    public void location(int type) {
        mTrackView.locationWatch();
    }


}
