/*
 * Detects a double tap on a text chat message and opens BigMsgShowActivity with the message
 * content. The first click stores its uptime, and the next click compares against that time and
 * resets it to zero, so each pair of clicks is judged once.
 */
package com.telvetec.babywatch.api.module.chat;

import android.os.SystemClock;
import android.view.View;

import com.telvetec.babywatch.activity.interaction.BigMsgShowActivity;
import com.telvetec.babywatch.activity.interaction.ChatActivity;

class TextMsgDoubleClickListener implements View.OnClickListener {

    long firstClickTime = 0;
    long secondClickTime = 0;
    private ChatMsg chatMsg;
    private ChatActivity chatActivity;

    TextMsgDoubleClickListener(ChatActivity chatActivity, ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {

        if (firstClickTime > 0) {
            secondClickTime = SystemClock.uptimeMillis();
            // A gap under 500 ms counts as a double tap: clicks at 1000 and 1300 open the view,
            // while clicks at 1000 and 1700 only reset the state, and a third click starts a new
            // pair.
            if (secondClickTime - firstClickTime < 500) {
                BigMsgShowActivity.openBigMsgShowActivity(chatActivity, chatMsg.getContent(), "");
            }
            firstClickTime = 0;
        } else {
            firstClickTime = SystemClock.uptimeMillis();
        }
    }
}
