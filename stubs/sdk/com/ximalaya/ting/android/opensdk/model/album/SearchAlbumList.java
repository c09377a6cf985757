// Stand-in for the Ximalaya open SDK (model.album.SearchAlbumList): one page of albums, answer of getSearchedAlbums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class SearchAlbumList {
    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }

    public void setPage(List<Album> albums) {
        this.albums = albums;
    }
}
