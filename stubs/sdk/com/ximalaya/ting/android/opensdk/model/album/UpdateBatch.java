// Stand-in for the Ximalaya open SDK (model.album.UpdateBatch): the newest track of an album.
package com.ximalaya.ting.android.opensdk.model.album;

public class UpdateBatch {
    private final long albumId;
    private final long trackId;
    private final String trackTitle;
    private final long updatedAt;

    public UpdateBatch(long albumId, long trackId, String trackTitle, long updatedAt) {
        this.albumId = albumId;
        this.trackId = trackId;
        this.trackTitle = trackTitle;
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return "UpdateBatch{albumId=" + albumId + ", trackId=" + trackId + ", trackTitle='" + trackTitle
                + "', updatedAt=" + updatedAt + "}";
    }
}
