// Stand-in for the Ximalaya open SDK (model.album.Announcer): the presenter of an album.
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class Announcer implements Parcelable {
    private long announcerId;
    private String nickname;
    private String avatarUrl;

    public long getAnnouncerId() {
        return announcerId;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(announcerId);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
    }

    public static final Creator<Announcer> CREATOR = new Creator<Announcer>() {
        @Override
        public Announcer createFromParcel(Parcel in) {
            Announcer a = new Announcer();
            a.announcerId = in.readLong();
            a.nickname = in.readString();
            a.avatarUrl = in.readString();
            return a;
        }

        @Override
        public Announcer[] newArray(int size) {
            return new Announcer[size];
        }
    };

    @Override
    public String toString() {
        return "Announcer{announcerId=" + announcerId + ", nickname='" + nickname + "'}";
    }
}
