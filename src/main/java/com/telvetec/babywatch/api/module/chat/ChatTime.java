/*
 * Wraps a display string fixed at construction and returns it exactly as given, with no parsing.
 */
package com.telvetec.babywatch.api.module.chat;

/**
 * 聊天列表中的时间分隔行。
 */
public class ChatTime {

    /**
     * 显示的时间
     */
    private String dateTime;

    public ChatTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return dateTime;
    }
}
