/*
 * Read-only notification payload. code selects the kind of notice and message holds its text;
 * watche_user_id and avatar identify the watch it concerns.
 */
package com.telvetec.babywatch.api.module.mqtt;

/**
 * 消息通知，code 见 NotifyCode。
 */
public class Notice {

    /**
     * 通知类型
     */
    private int code;
    /**
     * 通知内容
     */
    private String message;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 手表用户 id
     */
    private int watche_user_id;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }
}
