/*
 * Holds one chat message as a LitePal row. It carries the sender, the target watch user, the chat
 * id, the message kind, and the content, image, voice or emoji data that kind uses, plus local
 * read and sent flags. The constructor fills the message fields; id, msg_id and the two flags keep
 * their Java defaults (0, null, false) until they are set. The item binders read msg_type,
 * sender_type and the flags to pick which view and which state a row shows.
 */
package com.telvetec.babywatch.api.module.chat;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport lets LitePal map each private field to a column of its table, so renaming
 * or retyping a field changes what is stored.
 */
public class ChatMsg extends DataSupport {


    /**
     * id
     */
    private int id;
    /**
     * 是否已读
     */
    private boolean isRead;

    /**
     * 是否已发送成功
     */
    private boolean isSendSuccess;

    /**
     * 消息id
     */
    private String msg_id;
    /**
     * 绑定的会话id
     */
    private String chat_id;

    /**
     * 发送者的id
     */
    private int sender_id;
    /**
     * 发送者的类型：sender_type 1=手表 0=手机
     */
    private int sender_type;

    /**
     * 发送者的发表时间
     */
    private String sender_time;
    /**
     * 发送者的昵称
     */
    private String sender_name;
    /**
     * 发送者的头像
     */
    private String sender_avatar;

    /**
     * 留言目标用户(留言手表用户)的id
     */
    private int watche_user_id;

    /**
     * 留言目标用户(留言手表用户)的名字
     */
    private String watche_user_name;
    /**
     * type 接口类型 ：1单聊  0 群聊
     */
    private int type;
    /**
     * content 消息内容
     */
    private String content;

    /**
     * msg_type 聊天消息类型： 0=文本消息  1=图片消息  2=语音消息  3=表情消息
     */
    private int msg_type;

    /**
     * image 图片的路径
     */
    private String image;

    /**
     * video 视频/语音 路径
     */
    private String video;

    /**
     * video_duration 视频/语音 的时长
     */
    private int video_duration;

    /**
     * chat_time 消息发送时间
     */
    private String chat_time;

    /**
     * emoji 表情id
     */
    private int emoji;


    /**
     * call_name 呼叫名字
     */
    private String call_name;


    /**
     * Prints every field, including the local flags, on one line. emoji is printed after
     * sender_time rather than in declaration order.
     */
    @Override
    public String toString() {
        return "ChatMsg{" +
                "id=" + id +
                ", isRead=" + isRead +
                ", isSendSuccess=" + isSendSuccess +
                ", msg_id='" + msg_id + '\'' +
                ", chat_id='" + chat_id + '\'' +
                ", sender_id=" + sender_id +
                ", sender_type=" + sender_type +
                ", sender_time='" + sender_time + '\'' +
                ", emoji=" + emoji +
                ", sender_name='" + sender_name + '\'' +
                ", sender_avatar='" + sender_avatar + '\'' +
                ", watche_user_id=" + watche_user_id +
                ", watche_user_name='" + watche_user_name + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", msg_type=" + msg_type +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", video_duration=" + video_duration +
                ", chat_time='" + chat_time + '\'' +
                ", call_name='" + call_name + '\'' +
                '}';
    }


    /**
     * Takes seventeen values in field declaration order. id, msg_id, isRead and isSendSuccess are
     * not parameters, so a new message starts unread and not yet sent until setRead or
     * setSendSuccess is called.
     */
    public ChatMsg(String chat_id, int sender_id, int sender_type, String sender_time, String sender_name, String sender_avatar, int watche_user_id, String watche_user_name, int type, String content, int msg_type, String image, String video, int video_duration, String chat_time,int emoji, String call_name) {
        this.chat_id = chat_id;
        this.sender_id = sender_id;
        this.sender_type = sender_type;
        this.sender_time = sender_time;
        this.sender_name = sender_name;
        this.sender_avatar = sender_avatar;
        this.watche_user_id = watche_user_id;
        this.watche_user_name = watche_user_name;
        this.type = type;
        this.content = content;
        this.msg_type = msg_type;
        this.image = image;
        this.video = video;
        this.video_duration = video_duration;
        this.chat_time = chat_time;
        this.emoji=emoji;
        this.call_name = call_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Decides whether the receive binder shows the unread tag on a voice row the next time that
     * row is bound.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isSendSuccess() {
        return isSendSuccess;
    }

    /**
     * While this is false, the send binder keeps its sending spinner visible for this message.
     */
    public void setSendSuccess(boolean sendSuccess) {
        isSendSuccess = sendSuccess;
    }

    public String getMsg_id() {
        return msg_id;
    }

    /**
     * The constructor does not set msg_id, so it stays null until it is assigned here.
     */
    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    /**
     * Compared with ChatConstants.SenderType. Only SENDERTYPE_MOBILE (0) makes the binders build
     * the display name from call_name as well as sender_name.
     */
    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public int getSender_type() {
        return sender_type;
    }

    public void setSender_type(int sender_type) {
        this.sender_type = sender_type;
    }

    public String getSender_time() {
        return sender_time;
    }

    public void setSender_time(String sender_time) {
        this.sender_time = sender_time;
    }


    /**
     * Stored emoji id. The binders shown here draw expression messages from the image field, not
     * from this value.
     */
    public int getEmoji() {
        return emoji;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public void setWatche_user_id(int watche_user_id) {
        this.watche_user_id = watche_user_id;
    }

    public String getWatche_user_name() {
        return watche_user_name;
    }

    public void setWatche_user_name(String watche_user_name) {
        this.watche_user_name = watche_user_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * For reminder messages this holds JSON (SOS, fence) or a raw value such as the online state
     * code. The receive binder turns it into display text.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The binders branch on codes 0 to 9 from ChatConstants.ChatMsgType. Besides text, image,
     * voice and expression, these include bill, capture, electricity, fence, SOS and online
     * status.
     */
    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    /**
     * Also serves as the emoji source: for expression messages the binders pass this value through
     * GifUrlHandler.getDefaultGif.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * When a voice row is drawn, this duration goes both to the video_duration string resource and
     * to ChatHelper.getStrByAmrLen.
     */
    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public String getChat_time() {
        return chat_time;
    }

    public void setChat_time(String chat_time) {
        this.chat_time = chat_time;
    }

    /**
     * For phone senders, NullNameUtils.getShowName combines this with sender_name to build the
     * shown name.
     */
    public String getCall_name() {
        return call_name;
    }

    public void setCall_name(String call_name) {
        this.call_name = call_name;
    }
}
