/*
 * Click listener that stores a Context and a ChatMsg when it is constructed; its onClick body is
 * empty, so a click performs no action.
 */
package com.telvetec.babywatch.api.module.chat.listener;

import android.content.Context;
import android.view.View;

import com.telvetec.babywatch.api.module.chat.ChatMsg;

public class ChatPicOnClickListener implements View.OnClickListener {

    private Context context;
    private ChatMsg chatMsg;

    public ChatPicOnClickListener(Context context, ChatMsg chatMsg) {
        this.context = context;
        this.chatMsg = chatMsg;
    }

    @Override
    public void onClick(View v) {

    }
}
