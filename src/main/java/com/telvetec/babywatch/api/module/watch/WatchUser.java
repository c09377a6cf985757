/*
 * Profile and live status of the selected watch, kept as a LitePal row. Most values can only be
 * read and arrive by reflection. Setters exist only for watchId, the phone number and its country
 * code, the avatar and the coordinates, so those are the values the app rewrites itself. id is the
 * local row number and watchId is the server's id, so the two can differ. Coordinates are stored
 * as float, while Fence and LocationTrack use double.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 当前切换的手表用户，本地只存一份。服务器的 id 保存前复制到 watchId。
 * 经纬度为 BD-09 坐标。
 */
public class WatchUser extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的手表用户 id
     */
    private int watchId;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 姓名
     */
    private String name;
    /**
     * 国家码
     */
    private String country_code;
    /**
     * 手表号码
     */
    private String mobile;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 手表的绑定码（二维码内容）
     */
    private String imei;
    /**
     * 生日 yyyyMMdd
     */
    private String birthday;
    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 区
     */
    private String area;
    /**
     * 性别：0 男 1 女
     */
    private int sex;
    /**
     * 年龄
     */
    private int age;
    /**
     * 年级
     */
    private int grade;
    /**
     * 体重
     */
    private float weight;
    /**
     * 身高
     */
    private float height;
    /**
     * 音量
     */
    private int volume;
    /**
     * 定位模式
     */
    private int location_mode;
    /**
     * 定位类型：0 无 1 GPS 2 WiFi 3 基站
     */
    private int location_type;
    /**
     * 是否在线：1 在线
     */
    private int online;
    /**
     * 在线状态：1 在线
     */
    private int status;
    /**
     * 电量
     */
    private int battery;
    /**
     * 纬度
     */
    private float lat;
    /**
     * 经度
     */
    private float lng;

    /**
     * No setter: LitePal assigns this value when it saves the row.
     */
    public int getId() {
        return id;
    }

    /**
     * This is the id that matches the server; getId only gives the local row.
     */
    public int getWatchId() {
        return watchId;
    }

    /**
     * Must be set before saving, because the server id cannot live in id, which LitePal takes
     * over.
     */
    public void setWatchId(int watchId) {
        this.watchId = watchId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getImei() {
        return imei;
    }

    public String getCountry_code() {
        return country_code;
    }

    /**
     * The country code is kept apart from mobile, and the two have separate setters.
     */
    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getGrade() {
        return grade;
    }

    public float getWeight() {
        return weight;
    }

    public float getHeight() {
        return height;
    }

    public int getVolume() {
        return volume;
    }

    public int getLocation_mode() {
        return location_mode;
    }

    public int getLocation_type() {
        return location_type;
    }

    public int getOnline() {
        return online;
    }

    public int getStatus() {
        return status;
    }

    public int getBattery() {
        return battery;
    }

    public float getLat() {
        return lat;
    }

    /**
     * Takes a float, so a double from another model needs a cast. Near longitude 116 a float only
     * resolves steps of about 0.0000076 degrees, which is under one metre.
     */
    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }
}
