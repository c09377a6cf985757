/*
 * Read-only snapshot for one watch, identified by watche_user_id. Every field is a primitive, so a
 * value missing from the payload reads as 0, which for lat and lng is also a valid coordinate.
 */
package com.telvetec.babywatch.api.module.mqtt;

/**
 * 手表实时信息：位置（BD-09）、定位类型和电量。
 */
public class WatchRealTimeInfo {

    /**
     * 手表用户 id
     */
    private int watche_user_id;
    /**
     * 经度
     */
    private double lng;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 定位类型
     */
    private int type;
    /**
     * 电量
     */
    private int battery;

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getType() {
        return type;
    }

    public int getBattery() {
        return battery;
    }
}
