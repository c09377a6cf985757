/*
 * Stores one user-to-watch binding as a LitePal row. Every field, id included, has a setter, so a
 * cached binding can be patched locally (for example its online or selected flag) and saved again.
 * Lookups go by bid because saving reassigns id. The attached Device lives in its own table and is
 * stored by saving that object as well.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 用户与手表的绑定（关注）关系。服务器的 id 保存前复制到 bid，按 bid 查找。
 * care_* 字段描述被关注的手表，mobile、call_name 描述用户自己。
 */
public class BindRelationship extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的绑定关系 id
     */
    private int bid;
    /**
     * 用户 id
     */
    private int user_id;
    /**
     * 手表用户 id
     */
    private int watche_user_id;
    /**
     * 用户国家码
     */
    private String country_code;
    /**
     * 用户手机号
     */
    private String mobile;
    /**
     * 与宝贝的关系（称呼）
     */
    private String call_name;
    /**
     * 手表国家码
     */
    private String care_country_code;
    /**
     * 手表号码
     */
    private String care_mobile;
    /**
     * 手表昵称
     */
    private String care_nickname;
    /**
     * 手表姓名
     */
    private String care_name;
    /**
     * 手表头像
     */
    private String avatar;
    /**
     * 角色：1 管理员
     */
    private int role;
    /**
     * 创建时间
     */
    private String created_at;
    /**
     * 更新时间
     */
    private String updated_at;
    /**
     * 是否在线
     */
    private int online;
    /**
     * 状态：0 待审核 1 已通过
     */
    private int status;
    /**
     * 是否选中
     */
    private int selected;
    /**
     * 宝贝性别：0 男 1 女
     */
    private int sex;
    /**
     * 手表设备信息，单独保存在 Device 表
     */
    private Device device;

    public int getId() {
        return id;
    }

    /**
     * Sets the local row number only; the server id belongs in bid, not here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    /**
     * Copy the server id here before saving. Lookups match on this value, not on id.
     */
    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    /**
     * This is the watch's user id, the same value Device rows are keyed by in their user_id.
     */
    public void setWatche_user_id(int watche_user_id) {
        this.watche_user_id = watche_user_id;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * This number and call_name belong to the user's side of the binding, not to the watch, whose
     * number is care_mobile.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCall_name() {
        return call_name;
    }

    public void setCall_name(String call_name) {
        this.call_name = call_name;
    }

    public String getCare_country_code() {
        return care_country_code;
    }

    public void setCare_country_code(String care_country_code) {
        this.care_country_code = care_country_code;
    }

    public String getCare_mobile() {
        return care_mobile;
    }

    public void setCare_mobile(String care_mobile) {
        this.care_mobile = care_mobile;
    }

    public String getCare_nickname() {
        return care_nickname;
    }

    public void setCare_nickname(String care_nickname) {
        this.care_nickname = care_nickname;
    }

    public String getCare_name() {
        return care_name;
    }

    public void setCare_name(String care_name) {
        this.care_name = care_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRole() {
        return role;
    }

    /**
     * Only 1 has a stated meaning, administrator. Any other int is stored unchanged.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Kept as the server's text; no date parsing happens in this class.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 0 means pending approval and 1 approved. A reply without the field parses as 0.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Plain int flag; a reply that omits it parses as 0.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Replaces only the in-memory reference. The Device is stored in its own table, so that object
     * must be saved too for the link to persist.
     */
    public void setDevice(Device device) {
        this.device = device;
    }
}
