/*
 * Binds each chat conversation into a list row for a multitype RecyclerView. The row's avatar,
 * topic, last-message preview, time and unread badge come from the conversation plus the locally
 * stored last message and unread count. getLastChatContent builds the preview text from the
 * message's type codes. Tapping a row opens the chat screen for that conversation. The context
 * given at construction supplies the string resources.
 */
package com.telvetec.babywatch.bean;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.interaction.ChatActivity;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.chat.WechatTimeFormat;
import com.telvetec.babywatch.chat.UnReadMsgCountHelper;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.DateUtils;
import com.telvetec.babywatch.utils.GlideUtils;
import com.telvetec.babywatch.utils.NullNameUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class ChatConversationViewBinder extends ItemViewBinder<ChatConversation, ChatConversationViewBinder.ViewHolder> {
    /**
     * Context used only for string lookups. Avatar loading and the click intent use the row view's
     * own context instead.
     */
    private Context mContext;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so RecyclerView can add the row itself while the
        // parent's layout params still apply.
        View root = inflater.inflate(R.layout.item_chat_conversation, parent, false);
        return new ViewHolder(root);
    }

    public ChatConversationViewBinder(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChatConversation chatConversation) {
        // 头像
        if (chatConversation.getType() == 0) {
            // Conversation type 0 gets the fixed family-group icon. Any other type loads its
            // avatar URL, with baby01 passed as the placeholder.
            holder.civAvatar.setImageResource(R.mipmap.ic_familygroup);
        } else {
            GlideUtils.showImage(holder.itemView.getContext(), chatConversation.getAvatar(), R.mipmap.baby01, holder.civAvatar);
        }
        // 昵称
        holder.tvChatTopic.setText(chatConversation.getChat_topic());
        // 内容
        ChatMsg chatMsg = LitepalHelper.findLastChatByChatId(chatConversation.getChat_id());
        // No stored message for this chat id: show the no-chat text and clear the time, so a
        // recycled row never keeps the previous conversation's time.
        if(chatMsg == null){
            holder.tvContent.setText(mContext.getString(R.string.no_chat_data));
            holder.tvTime.setText("");
        } else {
            holder.tvContent.setText(getLastChatContent(chatMsg));
            // The stored chat_time string is parsed to a Date, and its epoch-millisecond value is
            // handed to WechatTimeFormat for display.
            holder.tvTime.setText(WechatTimeFormat.getNewChatTime(DateUtils.toDate(chatMsg.getChat_time()).getTime()));
        }
        int unReadMsgCount = UnReadMsgCountHelper.getUnReadMsgCountByChatId(chatConversation.getChat_id());
        // The badge is hidden at zero, but its text is still set, so a row reused for a chat with
        // 3 unread shows 3 once it becomes visible.
        holder.tvUnreadCount.setVisibility(unReadMsgCount == 0 ? View.GONE : View.VISIBLE);
        holder.tvUnreadCount.setText(String.valueOf(unReadMsgCount));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(chatConversation);
                // Opens ChatActivity with the conversation's getId() value, not the chat_id used
                // for the lookups above.
                Intent intent = ChatActivity.chatActivityIntent(holder.itemView.getContext(), chatConversation.getId());
                holder.itemView.getContext().startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so it is not treated as
                // handled.
                return false;
            }
        });
    }

    /**
     * Builds the preview line. For message type 0 it starts with the sender's display name from
     * NullNameUtils and a colon, then adds text by msg_type. Type 0 appends the raw content, 3
     * formats the expression string with the content, and 1, 2 and 4 to 9 append a fixed label.
     * Any other msg_type adds nothing, so the result is just the prefix or empty. For example,
     * type 0 with msg_type 1 gives the name, a colon and the image label.
     */
    private String getLastChatContent(ChatMsg chatMsg){
        StringBuilder lastChatContent = new StringBuilder("");
        // 拼接昵称
        if(chatMsg.getType() == 0){
            lastChatContent.append(NullNameUtils.getShowName(mContext, chatMsg.getSender_name(), chatMsg.getCall_name()));
            lastChatContent.append(":");
        }
        switch (chatMsg.getMsg_type()){
            case 0:{
                lastChatContent.append(chatMsg.getContent());
                break;
            }
            case 1:{
                lastChatContent.append(mContext.getString(R.string.image));
                break;
            }
            case 2:{
                lastChatContent.append(mContext.getString(R.string.voice));
                break;
            }
            case 3:{
                lastChatContent.append(mContext.getString(R.string.expression, chatMsg.getContent()));
                break;
            }
            case 4:{
                lastChatContent.append(mContext.getString(R.string.bill));
                break;
            }
            case 5:{
                lastChatContent.append(mContext.getString(R.string.capture));
                break;
            }
            case 6:{
                lastChatContent.append(mContext.getString(R.string.electricity));
                break;
            }
            case 7:{
                lastChatContent.append(mContext.getString(R.string.electronic_fence1));
                break;
            }
            case 8:{
                lastChatContent.append(mContext.getString(R.string.sos));
                break;
            }
            case 9:{
                lastChatContent.append(mContext.getString(R.string.online_status));
                break;
            }

        }
        return lastChatContent.toString();
    }


    /**
     * Holds the five row views, looked up once at creation so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civAvatar;
        TextView tvChatTopic;
        TextView tvContent;
        TextView tvTime;
        TextView tvUnreadCount;


        ViewHolder(View view) {
            super(view);
            civAvatar = view.findViewById(R.id.civ_avatar);
            tvChatTopic = view.findViewById(R.id.tv_chat_topic);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            tvUnreadCount = view.findViewById(R.id.tv_unread_count);
        }
    }


}
