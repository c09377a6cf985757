// Stand-in for the Ximalaya open SDK (model.album.SearchAlbumList): one page of albums, answer of getSearchedAlbums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class SearchAlbumList {
    private List<Album> albums;
    private int totalPage;
    private int totalCount;
    private int currentPage;

    public List<Album> getAlbums() {
        return albums;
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

    public void setPage(List<Album> albums, int totalCount, int totalPage, int currentPage) {
        this.albums = albums;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }
}
