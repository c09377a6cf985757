/*
 * LitePal-stored login session. Its token is read back for request authentication and as the MQTT
 * client id, and id is the LitePal row id.
 */
package com.telvetec.babywatch.api.module.user;

import org.litepal.crud.DataSupport;

/**
 * 登录会话，本地只存一份，token 用于接口鉴权和 MQTT 客户端 id。
 */
public class Session extends DataSupport {

    /**
     * id
     */
    private int id;
    /**
     * 令牌
     */
    private String token;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
