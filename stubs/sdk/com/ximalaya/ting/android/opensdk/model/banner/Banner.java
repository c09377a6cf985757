// Stand-in for the Ximalaya open SDK (model.banner.Banner): one banner of a category. The content
// type says where it leads: 1 an announcer's albums (bannerUid), 2 an album (albumId), 3 a track
// (trackId), 9 a column (columnId); other types are links the app does not open.
package com.ximalaya.ting.android.opensdk.model.banner;

public class Banner {
    private long id;
    private String bannerTitle;
    private String bannerShortTitle;
    private String bannerUrl;
    private int bannerContentType;
    private long bannerUid;
    private long albumId;
    private long trackId;
    private long columnId;

    public long getId() {
        return id;
    }

    public String getBannerShortTitle() {
        return bannerShortTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getBannerContentType() {
        return bannerContentType;
    }

    public long getBannerUid() {
        return bannerUid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getColumnId() {
        return columnId;
    }

    @Override
    public String toString() {
        return "Banner{id=" + id + ", bannerShortTitle='" + bannerShortTitle + "', bannerContentType="
                + bannerContentType + ", bannerUid=" + bannerUid + ", albumId=" + albumId + ", trackId="
                + trackId + ", columnId=" + columnId + "}";
    }
}
