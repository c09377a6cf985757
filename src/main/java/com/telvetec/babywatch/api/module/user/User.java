/*
 * Locally stored profile of the signed-in user. Saving makes LitePal replace id with the row
 * number, so the server id must sit in userId beforehand. Code that needs the server id should
 * call getUserId, not getId. The setters let profile edits change this copy before it is saved
 * again.
 */
package com.telvetec.babywatch.api.module.user;

import org.litepal.crud.DataSupport;

/**
 * 当前登录用户，本地只存一份。服务器的 id 保存前复制到 userId，LitePal 保存后 id 变为本地行号。
 */
public class User extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的用户 id
     */
    private int userId;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 电话（第三方登录时显示）
     */
    private String phone;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 第三方登录来源：1 微信
     */
    private int social_source;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * No setter exists, so within this class the source is set only by JSON parsing or by LitePal
     * loading.
     */
    public int getSocial_source() {
        return social_source;
    }
}
