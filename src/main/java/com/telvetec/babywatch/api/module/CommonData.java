/*
 * One flat shape for the data part of command-style replies. Each endpoint fills only its own
 * fields, and getters expose them read-only. String fields the reply omits stay null and numeric
 * ones stay 0, so a caller must know which fields its endpoint sends.
 */
package com.telvetec.babywatch.api.module;

/**
 * 命令类接口返回的数据，每个接口只带自己用到的字段。
 */
public class CommonData {

    /**
     * 提示信息（重置、修改密码）
     */
    private String message;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 电话
     */
    private String phone;
    /**
     * 国家码
     */
    private String country_code;
    /**
     * 头像地址
     */
    private String avatar;
    /**
     * 上传文件地址
     */
    private String file_url;
    /**
     * 手表音量
     */
    private int volume;
    /**
     * 定位模式
     */
    private int location_mode;
    /**
     * 电子围栏开关：1 开启
     */
    private int fence_enable;
    /**
     * 陌生来电拒接开关：1 开启
     */
    private int anycall;

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getVolume() {
        return volume;
    }

    public int getLocation_mode() {
        return location_mode;
    }

    /**
     * This also reads 0 when the reply has no fence field, so "off" and "not sent" look the same.
     */
    public int getFence_enable() {
        return fence_enable;
    }

    public int getAnycall() {
        return anycall;
    }
}
