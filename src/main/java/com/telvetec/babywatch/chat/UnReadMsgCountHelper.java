package com.telvetec.babywatch.chat;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.eventbus.UnReadMsgChangeEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Unread counts are kept in shared preferences, one int per conversation, keyed by the raw chat
 * id.
 */
public class UnReadMsgCountHelper {

    /**
     * Adds one to the stored count. An absent key counts as 0, so the first message stores 1.
     */
    public static void saveUnReadMsgCount(String chatId) {
        saveUnReadMsgCount(chatId, getUnReadMsgCountByChatId(chatId) + 1);
    }

    public static void resetUnReadMsgCount(String chatId) {
        saveUnReadMsgCount(chatId, 0);
    }


    /**
     * Every write, including a reset, posts UnReadMsgChangeEvent so badges can refresh.
     */
    private static void saveUnReadMsgCount(String chatId, int count) {
        MyApp.getPreferences().edit().putInt(chatId, count).apply();
        UnReadMsgChangeEvent event = new UnReadMsgChangeEvent(true, null);
        EventBus.getDefault().post(event);
    }

    /**
     * Sums only conversations present in the database. Counts stored under other chat ids are
     * ignored.
     */
    public static int getAllUnReadMsgCount() {
        List<ChatConversation> chatConversations = LitepalHelper.getAllChatConversations();
        int sumCount = 0;
        for (ChatConversation chatConversation : chatConversations) {
            String chatId = chatConversation.getChat_id();
            int count = getUnReadMsgCountByChatId(chatId);
            sumCount = sumCount + count;
        }
        return sumCount;
    }

    public static int getUnReadMsgCountByChatId(String chatId) {
        return MyApp.getPreferences().getInt(chatId, 0);
    }

    public static void saveCurrentChatId(String chatId) {
        LogUtils.i("saveCurrentChatId chatId= " + chatId);
        MyApp.getPreferences().edit().putString("chatId", chatId).apply();
    }

    /**
     * Returns "" until a chat id has been saved.
     */
    public static String getCurrentChatId() {
        return MyApp.getPreferences().getString("chatId", "");
    }
}
