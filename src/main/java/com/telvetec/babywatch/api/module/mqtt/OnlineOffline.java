package com.telvetec.babywatch.api.module.mqtt;

/**
 * 上线、下线通知。
 */
public class OnlineOffline {

    /**
     * 类型：0 手表 1 手机用户
     */
    private int type;
    /**
     * 用户 id
     */
    private int user_id;

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }
}
