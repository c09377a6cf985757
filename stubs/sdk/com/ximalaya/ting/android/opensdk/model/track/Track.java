// Stand-in for the Ximalaya open SDK (model.track.Track): one audio track (Parcelable like the SDK's).
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track implements Parcelable {
    @SerializedName("id")
    private long dataId;
    private String trackTitle;
    private String trackIntro;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    /** Seconds. */
    private int duration;
    private int playCount;
    /** Position in the album, from 1. */
    private int orderNum;
    private long createdAt;
    private String downloadUrl;
    private SubordinatedAlbum album;
    private Announcer announcer;

    public long getDataId() {
        return dataId;
    }

    public String getTrackTitle() {
        return trackTitle;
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

    public int getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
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
        dest.writeLong(dataId);
        dest.writeString(trackTitle);
        dest.writeString(trackIntro);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeInt(duration);
        dest.writeInt(playCount);
        dest.writeInt(orderNum);
        dest.writeLong(createdAt);
        dest.writeString(downloadUrl);
        dest.writeParcelable(album, flags);
        dest.writeParcelable(announcer, flags);
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            Track t = new Track();
            t.dataId = in.readLong();
            t.trackTitle = in.readString();
            t.trackIntro = in.readString();
            t.coverUrlSmall = in.readString();
            t.coverUrlMiddle = in.readString();
            t.coverUrlLarge = in.readString();
            t.duration = in.readInt();
            t.playCount = in.readInt();
            t.orderNum = in.readInt();
            t.createdAt = in.readLong();
            t.downloadUrl = in.readString();
            t.album = in.readParcelable(SubordinatedAlbum.class.getClassLoader());
            t.announcer = in.readParcelable(Announcer.class.getClassLoader());
            return t;
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    @Override
    public String toString() {
        return "Track{dataId=" + dataId + ", trackTitle='" + trackTitle + "', orderNum=" + orderNum
                + ", duration=" + duration + ", album=" + album + "}";
    }
}
