/*
 * Holds one safety fence as a LitePal row that can also travel inside an Intent, because it is
 * Serializable. The five-argument constructor fills the descriptive values and leaves both ids at
 * zero. Afterwards fid is the only value a caller can change, and id can only be read, so its
 * value comes from LitePal once the row is saved.
 */
package com.telvetec.babywatch.api.module.watch;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 电子围栏（安全区域）。服务器的 id 保存前复制到 fid。经纬度为高德坐标，distance 为半径（米），-1 表示未设置。
 */
public class Fence extends DataSupport implements Serializable {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的围栏 id
     */
    private int fid;
    /**
     * 名称
     */
    private String name;
    /**
     * 经度
     */
    private double lng;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 半径（米）
     */
    private int distance;
    /**
     * 地址
     */
    private String address;

    /**
     * A fixed version keeps serialized fences readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public Fence() {
    }

    /**
     * id and fid stay 0 here; the server id is put in later through setFid.
     */
    public Fence(String name, double lng, double lat, int distance, String address) {
        this.name = name;
        this.lng = lng;
        this.lat = lat;
        this.distance = distance;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }
}
