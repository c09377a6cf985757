// Stand-in for the Ximalaya open SDK (model.album.RelativeAlbums): answer of getRelativeAlbums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class RelativeAlbums {
    private List<Album> relativeAlbumList;

    public List<Album> getRelativeAlbumList() {
        return relativeAlbumList;
    }

    public void setRelativeAlbumList(List<Album> relativeAlbumList) {
        this.relativeAlbumList = relativeAlbumList;
    }
}
