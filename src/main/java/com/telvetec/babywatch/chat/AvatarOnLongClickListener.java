/*
 * Long-pressing a message avatar puts an @-mention of that message's sender into the chat input of
 * the given ChatActivity. The sender name is read for sender types 0 and 1. Any other type, or a
 * null or empty name, yields just "@ ", and the press is left unconsumed.
 */
package com.telvetec.babywatch.chat;

import android.view.View;

import com.telvetec.babywatch.activity.interaction.ChatActivity;
import com.telvetec.babywatch.api.module.chat.ChatMsg;

public class AvatarOnLongClickListener implements View.OnLongClickListener {
    private ChatMsg chatMsg;
    private ChatActivity chatActivity;
    public AvatarOnLongClickListener(ChatMsg chatMsg, ChatActivity chatActivity) {
        this.chatMsg = chatMsg;
        this.chatActivity = chatActivity;
    }
    @Override
    public boolean onLongClick(View view) {
        String name = null;
        int senderType = chatMsg.getSender_type();
        if (senderType == 1) {
            name = chatMsg.getSender_name();
        } else if (senderType == 0) {
            name = chatMsg.getSender_name();
        }
        if (name == null || name.equals("")) {
            name = "";
        }
        chatActivity.setEtChatMsg("@" + name + " ");
        return false;
    }
}
