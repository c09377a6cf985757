// Stand-in for the Ximalaya open SDK (model.track.TrackList): one page of tracks, answer of getTracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }

    public void setPage(List<Track> tracks) {
        this.tracks = tracks;
    }
}
