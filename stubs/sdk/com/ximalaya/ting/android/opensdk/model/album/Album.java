// Stand-in for the Ximalaya open SDK (model.album.Album): one audio album (Parcelable, as the app
// passes it in an Intent).
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the fields shown, where the SDK's Album has many more. Gson fills them from the
 * catalogue JSON. The parcel writes and reads them back in one fixed order, so a field added here
 * must be added to writeToParcel and createFromParcel at the same place.
 */
public class Album implements Parcelable {
    private long id;
    private long categoryId;
    private String albumTitle;
    private String albumIntro;
    /** Comma-separated tag names. */
    private String albumTags;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private long playCount;
    private long updatedAt;
    private Announcer announcer;

    public long getId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getAlbumTags() {
        return albumTags;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(categoryId);
        dest.writeString(albumTitle);
        dest.writeString(albumIntro);
        dest.writeString(albumTags);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeLong(playCount);
        dest.writeLong(updatedAt);
        dest.writeParcelable(announcer, flags);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            Album a = new Album();
            a.id = in.readLong();
            a.categoryId = in.readLong();
            a.albumTitle = in.readString();
            a.albumIntro = in.readString();
            a.albumTags = in.readString();
            a.coverUrlSmall = in.readString();
            a.coverUrlMiddle = in.readString();
            a.coverUrlLarge = in.readString();
            a.playCount = in.readLong();
            a.updatedAt = in.readLong();
            a.announcer = in.readParcelable(Announcer.class.getClassLoader());
            return a;
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public String toString() {
        return "Album{id=" + id + ", albumTitle='" + albumTitle + "', albumTags='" + albumTags
                + "', playCount=" + playCount + "}";
    }
}
