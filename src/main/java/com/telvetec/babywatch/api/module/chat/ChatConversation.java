package com.telvetec.babywatch.api.module.chat;

import org.litepal.crud.DataSupport;

/**
 * 聊天会话。服务器的 id 保存前复制到 cid；打开聊天页面用的是本地行号 id。
 * type：0 家庭群聊，1 单聊。
 */
public class ChatConversation extends DataSupport {

    /**
     * id（保存后为 LitePal 行号）
     */
    private int id;
    /**
     * 服务器的会话 id
     */
    private int cid;
    /**
     * 会话 id
     */
    private String chat_id;
    /**
     * 会话标题
     */
    private String chat_topic;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 类型：0 群聊 1 单聊
     */
    private int type;
    /**
     * 单聊的手机用户 id
     */
    private int user_id;
    /**
     * 手表用户 id
     */
    private int watche_user_id;
    /**
     * 手表用户名字
     */
    private String watche_user_name;

    public int getId() {
        return id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getChat_id() {
        return chat_id;
    }

    public String getChat_topic() {
        return chat_topic;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public String getWatche_user_name() {
        return watche_user_name;
    }
}
