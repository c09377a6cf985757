/*
 * Read-only location payload of an SOS message: an address text plus latitude and longitude in
 * BD-09, with no setters.
 */
package com.telvetec.babywatch.api.module.chat.model;

/**
 * SOS 消息内容（BD-09 坐标）。
 */
public class SosModel {

    /**
     * 地址
     */
    private String address;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lng;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
