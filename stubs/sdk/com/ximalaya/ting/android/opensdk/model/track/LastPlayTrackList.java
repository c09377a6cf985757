// Stand-in for the Ximalaya open SDK (model.track.LastPlayTrackList): one page of tracks, answer of getLastPlayTracks (the page of the album that holds the track).
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class LastPlayTrackList {
    private List<Track> tracks;
    private int totalPage;
    private int totalCount;
    private int currentPage;

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setPage(List<Track> tracks, int totalCount, int totalPage, int currentPage) {
        this.tracks = tracks;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }
}
