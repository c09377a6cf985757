/*
 * Shows an operations dialog when a chat message is long-pressed. onLongClick opens an AlertDialog
 * whose items come from one of two string arrays, chosen by message type, and the tapped index is
 * mapped to copy or delete. Deleting removes the database row by id, asks the ChatActivity to
 * reload its list, and then removes the local voice file when the message has a non-blank video
 * URL.
 */
package com.telvetec.babywatch.api.module.chat.listener;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.interaction.ChatActivity;
import com.telvetec.babywatch.api.module.chat.ChatConstants;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.chat.ChatHelper;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.FileUtils;
import com.telvetec.babywatch.utils.MyTextUtils;

public class ChatOnLongClickListener implements View.OnLongClickListener {

    private ChatMsg chatMsg;
    private ChatActivity chatActivity;

    public ChatOnLongClickListener(ChatActivity chatActivity, ChatMsg chatMsg) {
        this.chatActivity = chatActivity;
        this.chatMsg = chatMsg;
    }

    @Override
    public boolean onLongClick(View v) {
        showOperationDialog(chatMsg);

        // Returning true consumes the long press, so Android does not also deliver a click to the
        // same view.
        return true;
    }


    /**
     * 操作弹窗
     */
    private void showOperationDialog(ChatMsg chatMsg) {
        // For text messages, index 0 copies and index 1 deletes; for any other type, index 0
        // deletes. These indexes must keep the same order as the items in the chosen array
        // resource.
        final boolean isText = chatMsg.getMsg_type() == ChatConstants.ChatMsgType.MSGTYPE_TEXT;
        int resArrays = isText ? R.array.chat_operation_text : R.array.chat_operation_voice;
        AlertDialog.Builder builder = new AlertDialog.Builder(chatActivity);
        builder.setItems(resArrays, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isText) {
                    switch (which) {
                        case 0:
                            // 复制
                            MyTextUtils.copy(chatMsg.getContent(), chatActivity);
                            break;
                        case 1:
                            // 删除
                            delChatMsg(chatMsg);
                            break;
                    }
                } else {
                    switch (which) {
                        case 0:
                            // 删除
                            delChatMsg(chatMsg);
                            break;
                    }
                }
            }
        });
        builder.show();
    }

    // 删除聊天数据
    private void delChatMsg(ChatMsg chatMsg) {
        LitepalHelper.delChatMsgById(chatMsg.getId());
        // The list is reloaded right after the row is deleted, so the message disappears from the
        // screen.
        chatActivity.loadChatData(false);

        // 删除聊天数据后，如果是语音消息，还需要删除本地语音文件
        if(chatMsg.getVideo() != null && !chatMsg.getVideo().trim().equals("")){
            FileUtils.deleteFileWithPath(ChatHelper.getLocalVoicePathByOnLineVideoUrl(chatMsg));
        }
    }

}
