/*
 * Read-only record of one raw location report, with no persistence. It has no setters and no
 * constructor arguments, so its values are filled by reflection. Its fields are in snake case and
 * the getters keep those names, as in getWatche_user_id and getCreated_at, so renaming a field
 * also means renaming its getter and every caller.
 */
package com.telvetec.babywatch.api.module.watch;

/**
 * 轨迹明细（调试页面显示，本地不保存）。
 */
public class TrackDetail {

    /**
     * id
     */
    private int id;
    /**
     * 手表用户 id
     */
    private int watche_user_id;
    /**
     * 定位类型
     */
    private int type;
    /**
     * 定位模式
     */
    private int location_mode;
    /**
     * 经度
     */
    private double lng;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 基站信息
     */
    private String location;
    /**
     * 地址
     */
    private String address;
    /**
     * 时间
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public int getType() {
        return type;
    }

    public int getLocation_mode() {
        return location_mode;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getCreated_at() {
        return created_at;
    }
}
