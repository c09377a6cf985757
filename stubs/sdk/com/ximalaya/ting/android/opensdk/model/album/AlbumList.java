// Stand-in for the Ximalaya open SDK (model.album.AlbumList): one page of albums, answer of getAlbumList and getAlbumsByAnnouncer.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {
    private List<Album> albums;

    public List<Album> getAlbums() {
        return albums;
    }

    public void setPage(List<Album> albums) {
        this.albums = albums;
    }
}
