/*
 * Pairs the user with the session token, both taken from a single login or registration reply.
 */
package com.telvetec.babywatch.api.module.user;

/**
 * 登录、注册的返回数据。
 */
public class LoginAndRegister {

    /**
     * 用户
     */
    private User user;
    /**
     * 会话
     */
    private Session session;

    public User getUser() {
        return user;
    }

    public Session getSession() {
        return session;
    }
}
