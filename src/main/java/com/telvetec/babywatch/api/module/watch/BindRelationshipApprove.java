/*
 * A pending request to bind a watch, kept as a LitePal row with the applicant's details and the
 * target watch's name and number. Only bid can be set, to carry the server id before saving,
 * because saving turns id into the local row number. status tells a pending request from an agreed
 * one.
 */
package com.telvetec.babywatch.api.module.watch;

import org.litepal.crud.DataSupport;

/**
 * 待审核的绑定申请。服务器的 id 保存前复制到 bid。
 */
public class BindRelationshipApprove extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的绑定关系 id
     */
    private int bid;
    /**
     * 状态：0 待审核 1 已同意
     */
    private int status;
    /**
     * 申请人头像
     */
    private String avatar;
    /**
     * 申请人称呼
     */
    private String call_name;
    /**
     * 申请人手机号
     */
    private String mobile;
    /**
     * 手表姓名
     */
    private String care_name;
    /**
     * 手表号码
     */
    private String care_mobile;

    public int getId() {
        return id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCall_name() {
        return call_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCare_name() {
        return care_name;
    }

    public String getCare_mobile() {
        return care_mobile;
    }
}
