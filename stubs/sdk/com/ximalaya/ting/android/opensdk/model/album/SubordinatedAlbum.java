// Stand-in for the Ximalaya open SDK (model.album.SubordinatedAlbum): the album a track belongs to.
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class SubordinatedAlbum implements Parcelable {
    private long albumId;
    private String albumTitle;
    private String coverUrlSmall;

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumId);
        dest.writeString(albumTitle);
        dest.writeString(coverUrlSmall);
    }

    public static final Creator<SubordinatedAlbum> CREATOR = new Creator<SubordinatedAlbum>() {
        @Override
        public SubordinatedAlbum createFromParcel(Parcel in) {
            SubordinatedAlbum a = new SubordinatedAlbum();
            a.albumId = in.readLong();
            a.albumTitle = in.readString();
            a.coverUrlSmall = in.readString();
            return a;
        }

        @Override
        public SubordinatedAlbum[] newArray(int size) {
            return new SubordinatedAlbum[size];
        }
    };

    @Override
    public String toString() {
        return "SubordinatedAlbum{albumId=" + albumId + ", albumTitle='" + albumTitle + "'}";
    }
}
