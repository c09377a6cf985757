/*
 * Watch contact stored through LitePal. Saving replaces id with the local row number, so the
 * server id lives in aid, and requests that name the contact to the server should use getAid. All
 * other fields are read-only.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 手表通讯录联系人。服务器的 id 保存前复制到 aid。
 */
public class AddressBook extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的联系人 id
     */
    private int aid;
    /**
     * 角色：1 管理员，0 绑定用户，-1 仅号码，-2 手表添加
     */
    private int role;
    /**
     * 称呼
     */
    private String call_name;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 号码
     */
    private String mobile;

    public int getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    /**
     * Call this before save; afterwards id no longer carries the server value.
     */
    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getRole() {
        return role;
    }

    public String getCall_name() {
        return call_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
