/*
 * One member of a family group chat, stored as a LitePal row. type tells whether user_id refers to
 * a watch or to a phone user. Fields are exposed only through getters, and toString prints all
 * four.
 */
package com.telvetec.babywatch.api.module.chat;

import org.litepal.crud.DataSupport;

/**
 * 群聊成员。
 */
public class ChatGroup extends DataSupport {

    /**
     * 类型：1 手表 0 手机用户
     */
    private int type;
    /**
     * 用户 id
     */
    private int user_id;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像
     */
    private String avatar;

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "ChatGroup{" +
                "type=" + type +
                ", user_id=" + user_id +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
