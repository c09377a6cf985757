/*
 * Stores one point of a day's track through LitePal. Only date and the watch-user id have setters,
 * so the coordinates arrive by reflection, and the two setters tag each point before it is saved.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 某一天历史轨迹上的一个点（BD-09 坐标）。date 和 watcheUserId 由本地保存时写入。
 */
public class LocationTrack extends DataSupport {

    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lng;
    /**
     * 日期
     */
    private String date;
    /**
     * 手表用户 id
     */
    private int watcheUserId;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * The same date string and user id are written to every point of one track.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setWatcheUserId(int watcheUserId) {
        this.watcheUserId = watcheUserId;
    }
}
