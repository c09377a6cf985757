/*
 * Groups the codes that tag chat messages: the watch's online state, the message kind, the sender
 * kind, and whether the chat is single or group. These codes are stored in ChatMsg fields, and the
 * item binders compare against them to choose how a row is drawn.
 */
package com.telvetec.babywatch.api.module.chat;

public interface ChatConstants {

    interface MessageOnlineState {
        String ONLINESTATE_ONLINE = "1";//手表在线
        String ONLINESTATE_OFFLINE = "0";//手表离线
    }


    /**
     * Values of ChatMsg.msg_type. The receive binder draws codes 6 to 9 as one shared reminder
     * card.
     */
    interface ChatMsgType {

        /**
         * 聊天消息类型：0=文本消息
         */
        int MSGTYPE_TEXT = 0;
        /**
         * 聊天消息类型：1=图片消息
         */
        int MSGTYPE_IMG = 1;
        /**
         * 聊天消息类型：2=语音消息
         */
        int MSGTYPE_VOICE = 2;
        /**
         * 聊天消息类型：3=表情消息
         */
        int MSGTYPE_EXPRESSION = 3;
        /**
         * 聊天消息类型：4=话费消息
         */
        int MSGTYPE_BILL = 4;

        /**
         * 聊天消息类型：5=拍照（截图）消息
         */
        int MSGTYPE_CAPTURE = 5;

        /**
         * 聊天消息类型：6=电量消息
         */
        int MSGTYPE_ELECTRICITY = 6;

        /**
         * 聊天消息类型： 7-电子围栏
         */
        int MSGTYPE_ELECTRONIC_FENCE = 7;

        /**
         * 聊天消息类型： 8-sos
         */
        int MSGTYPE_SOS = 8;//sos消息

        /**
         * 聊天消息类型： 9-在线状态
         */
        int MSGTYPE_ONLINE_STATUS =9;//在线状态（手表在线与手表离线）

    }


    //SenderType 发送者类型：0=手机,1=手表

    interface SenderType {
        /**
         * 发送者类型：0=手机
         */
        int SENDERTYPE_MOBILE = 0;

        /**
         * 发送者类型：1=手表
         */
        int SENDERTYPE_WATCH = 1;
    }

    /**
     * Values of ChatMsg.type. Single chat is 1 and group chat is 0, so the order is the reverse of
     * the other groups.
     */
    interface MessageType {
        /**
         * 消息接口类型：1=单聊
         */
        int MESSAGETYPE_SINGLE = 1;

        /**
         * 消息接口类型：0=群聊
         */
        int MESSAGETYPE_GROUP = 0;
    }

}
