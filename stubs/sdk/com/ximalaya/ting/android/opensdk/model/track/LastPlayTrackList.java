// Stand-in for the Ximalaya open SDK (model.track.LastPlayTrackList): one page of tracks, answer of getLastPlayTracks (the page of the album that holds the track).
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class LastPlayTrackList {
    private List<Track> tracks;

    public List<Track> getTracks() {
        return tracks;
    }

    public void setPage(List<Track> tracks) {
        this.tracks = tracks;
    }
}
