/*
 * Checks that a chat time written by DateUtils.dateString() parses back through DateUtils.toDate()
 * to within two seconds of the write, and that the chat list labels it with its hour and minute.
 */
package com.telvetec.babywatch.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvetec.babywatch.api.module.chat.WechatTimeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 聊天消息的 chat_time 由 DateUtils.dateString() 写入，聊天列表用 DateUtils.toDate() 读回并排时间分隔。
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void chatTimeWrittenBySendingIsReadBackByTheChatList() {
        // Taken before the write, so truncation to whole seconds plus a slow run stays under the
        // 2000 ms bound.
        long before = System.currentTimeMillis();
        String chatTime = DateUtils.dateString();
        long read = DateUtils.toDate(chatTime).getTime();

        // 格式精确到秒
        assertTrue(Math.abs(read - before) < 2000);
        // 今天的消息只显示时分
        assertEquals(chatTime.substring(11, 16), WechatTimeFormat.getNewChatTime(read));
    }
}
