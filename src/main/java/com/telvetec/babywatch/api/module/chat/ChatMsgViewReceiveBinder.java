/*
 * Draws a chat message from someone else as a RecyclerView row through the MultiType
 * ItemViewBinder API. onCreateViewHolder inflates item_chat_msg_receive once per holder.
 * onBindViewHolder then hides every content view, shows the one that matches msg_type, and
 * attaches fresh listeners built from the activity and the message. The reminder kinds (SOS,
 * battery, fence, online state) go to handlerRemindMsg, which parses the content where needed and
 * sets the title, text, icon and background of one shared card. Holders are reused, so each bind
 * must reset anything an earlier message may have changed.
 */
package com.telvetec.babywatch.api.module.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.interaction.ChatActivity;
import com.telvetec.babywatch.api.module.chat.listener.ChatOnLongClickListener;
import com.telvetec.babywatch.api.module.chat.listener.ChatPicOnClickListener;
import com.telvetec.babywatch.api.module.chat.listener.SOSClickListener;
import com.telvetec.babywatch.api.module.chat.model.SosModel;
import com.telvetec.babywatch.chat.AvatarOnLongClickListener;
import com.telvetec.babywatch.chat.ChatHelper;
import com.telvetec.babywatch.chat.VoicePlayClickListener;
import com.telvetec.babywatch.gif.AlxGifHelper;
import com.telvetec.babywatch.gif.GifUrlHandler;
import com.telvetec.babywatch.utils.DefaultAvatarHelper;
import com.telvetec.babywatch.utils.GlideUtils;
import com.telvetec.babywatch.utils.NullNameUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

import pl.droidsonroids.gif.GifImageView;

public class ChatMsgViewReceiveBinder extends ItemViewBinder<ChatMsg, ChatMsgViewReceiveBinder.ViewHolder> {


    /**
     * One Gson instance is reused for every bind that parses SOS or fence JSON.
     */
    private Gson mGson;
    /**
     * Serves as the Context for strings and image loading and is passed to every listener.
     */
    private ChatActivity chatActivity;

    public ChatMsgViewReceiveBinder(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        mGson = new Gson();
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent keeps the
        // layout params from the XML.
        View view = inflater.inflate(R.layout.item_chat_msg_receive, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ChatMsg chatMsg) {

        DefaultAvatarHelper.showChatDefaultAvatar(chatActivity, viewHolder.civOtherAvatar, chatMsg);
        // Watch senders show the plain sender name, with getNameEmpty covering a missing one. A
        // phone sender (0) gets getShowName instead, which also uses call_name.
        StringBuilder nameStringBuilder = new StringBuilder(NullNameUtils.getNameEmpty(chatMsg.getSender_name()));
        if (chatMsg.getSender_type() == ChatConstants.SenderType.SENDERTYPE_MOBILE) {//手机
            nameStringBuilder = new StringBuilder(NullNameUtils.getShowName(chatActivity, chatMsg.getSender_name(), chatMsg.getCall_name()));
        }
        viewHolder.tvOtherName.setText(nameStringBuilder);
        viewHolder.civOtherAvatar.setOnLongClickListener(new AvatarOnLongClickListener(chatMsg, chatActivity));

        // Must run before the switch. A recycled holder may still show the view of an earlier
        // message type, and only the branch taken below turns one view back on. For an unknown
        // msg_type the row keeps just the avatar and name.
        goneMsgView(viewHolder);
        // New listeners are built on every bind so that each one holds the current message, not
        // the one the holder showed before.
        ChatOnLongClickListener chatOnLongClickListener = new ChatOnLongClickListener(chatActivity, chatMsg);
        ChatPicOnClickListener chatPicOnClickListener = new ChatPicOnClickListener(chatActivity, chatMsg);
        switch (chatMsg.getMsg_type()) {

            // Bill messages received here are shown as plain text, the same as text messages, with
            // taps going to TextMsgDoubleClickListener.
            case ChatConstants.ChatMsgType.MSGTYPE_TEXT:
            case ChatConstants.ChatMsgType.MSGTYPE_BILL:
                viewHolder.tvOtherMsg.setVisibility(View.VISIBLE);
                viewHolder.tvOtherMsg.setText(chatMsg.getContent());
                viewHolder.tvOtherMsg.setOnLongClickListener(chatOnLongClickListener);
                viewHolder.tvOtherMsg.setOnClickListener(new TextMsgDoubleClickListener(chatActivity, chatMsg));
                break;
            // Captures (code 5) render like normal images, with the launcher icon as placeholder;
            // taps go to ChatPicOnClickListener.
            case ChatConstants.ChatMsgType.MSGTYPE_IMG:
            case ChatConstants.ChatMsgType.MSGTYPE_CAPTURE:
                viewHolder.ivOtherImgMsg.setVisibility(View.VISIBLE);
                GlideUtils.showImage(chatActivity, chatMsg.getImage(), R.mipmap.ic_launcher, viewHolder.ivOtherImgMsg);
                viewHolder.ivOtherImgMsg.setOnLongClickListener(chatOnLongClickListener);
                viewHolder.ivOtherImgMsg.setOnClickListener(chatPicOnClickListener);
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_VOICE:
                viewHolder.llOtherVoiceMsg.setVisibility(View.VISIBLE);
                // Shows two readouts of the same duration: the string resource formats the number,
                // and getStrByAmrLen derives a length string from it.
                viewHolder.tvVoiceOtherDuration.setText(chatActivity.getString(R.string.video_duration, chatMsg.getVideo_duration()));
                viewHolder.tvOtherVoiceLength.setText(ChatHelper.getStrByAmrLen(chatMsg.getVideo_duration()));
                // RECEIVE marks the item as incoming for the player, which gets ivOtherVoiceMsg as
                // its icon view.
                viewHolder.rlOtherVoiceMsg.setOnClickListener(new VoicePlayClickListener(chatActivity, chatMsg, viewHolder.ivOtherVoiceMsg, VoicePlayClickListener.RECEIVE));
                // The unread tag follows isRead, so marking the message read and rebinding the row
                // hides the tag.
                viewHolder.ivVoiceOtherUnreadTag.setVisibility(chatMsg.isRead() ? View.GONE : View.VISIBLE);
                viewHolder.rlOtherVoiceMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_EXPRESSION:
                viewHolder.ivOtherEmojiMsg.setVisibility(View.VISIBLE);
                // Measuring with both specs 0 (MeasureSpec.UNSPECIFIED) yields the emoji view's
                // natural width before layout. That width is handed to the GIF helper.
                viewHolder.ivOtherEmojiMsg.measure(0, 0);
                int width = viewHolder.ivOtherEmojiMsg.getMeasuredWidth();
                // The emoji container holds a GIF view, a progress wheel and a progress text, each
                // found by id; the image value is first mapped through
                // GifUrlHandler.getDefaultGif.
                AlxGifHelper.displayImage(GifUrlHandler.getDefaultGif(chatMsg.getImage()), (GifImageView) (viewHolder.ivOtherEmojiMsg.findViewById(R.id.gif_photo_view)),
                        (ProgressWheel) viewHolder.ivOtherEmojiMsg.findViewById(R.id.progress_wheel),
                        (TextView) viewHolder.ivOtherEmojiMsg.findViewById(R.id.tv_progress), width);
                viewHolder.ivOtherEmojiMsg.setOnLongClickListener(chatOnLongClickListener);
                break;

            case ChatConstants.ChatMsgType.MSGTYPE_SOS:
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRICITY:
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRONIC_FENCE:
            case ChatConstants.ChatMsgType.MSGTYPE_ONLINE_STATUS:

                viewHolder.rlOtherRemindMsg.setVisibility(View.VISIBLE);
                viewHolder.rlOtherRemindMsg.setOnLongClickListener(chatOnLongClickListener);
                // Only SOS items get a tap action. The other reminder types respond to long-press
                // only, so a recycled row drops the SOS tap.
                if (chatMsg.getMsg_type() == ChatConstants.ChatMsgType.MSGTYPE_SOS) {
                    viewHolder.rlOtherRemindMsg.setOnClickListener(new SOSClickListener(chatActivity, chatMsg));
                } else {
                    viewHolder.rlOtherRemindMsg.setOnClickListener(null);
                }
                // Runs after the visibility and listeners are set, and fills the card's text, icon
                // and background for the current type.
                handlerRemindMsg(viewHolder, chatMsg);
                break;
            default:
                break;
        }

    }

    /**
     * Starts from the battery look (electricity icon, dark blue background, raw content) and
     * overrides it per type. For example, an online status message with content "0" gets the title
     * 在线状态, the offline icon and the text 离线了.
     */
    private void handlerRemindMsg(ViewHolder viewHolder, ChatMsg chatMsg) {
        String remindTitle = "";
        String remindContent = chatMsg.getContent();
        int remindIcon = R.mipmap.ic_electricity01;
        int remindBg = R.drawable.chat_dblue_otherbg;

        switch (chatMsg.getMsg_type()) {
            case ChatConstants.ChatMsgType.MSGTYPE_SOS:
                remindTitle = "当前位置";
                remindIcon = R.mipmap.ic_sos;
                remindBg = R.drawable.chat_red_otherbg;
                // SOS content is expected to be JSON matching SosModel. Only its address is shown,
                // under the current position title.
                remindContent = mGson.fromJson(remindContent, SosModel.class).getAddress();
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRONIC_FENCE:
                remindTitle = "电子围栏";
                remindIcon = R.mipmap.ic_electronicfence01;
                // Fence content is JSON read into the inner Fence class, matched by the keys name
                // and status.
                Fence fence = mGson.fromJson(remindContent, Fence.class);
                int status = fence.getStatus();
                // Status 0 reads as leaving and any other value as entering. For example, status 1
                // with name School shows 进入了School.
                remindContent = (status == 0 ? "离开了" : "进入了") + fence.getName();
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_ELECTRICITY:
                remindTitle = "剩余电量";
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_ONLINE_STATUS:
                remindTitle = "在线状态";
                remindIcon = R.mipmap.ic_offline;
                // Only ONLINESTATE_OFFLINE ("0") reads as offline. "1" and any other value, null
                // included, read as online, and the icon stays ic_offline either way.
                remindContent = ChatConstants.MessageOnlineState.ONLINESTATE_OFFLINE.equals(remindContent) ? "离线了" : "上线了";
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_BILL:
                remindTitle = "剩余话费";
                break;
            // Any other type clears the text and falls back to the SOS icon on a red background.
            default:
                remindContent = "";
                remindIcon = R.mipmap.ic_sos;
                remindBg = R.drawable.chat_red_otherbg;
                break;
        }
        // All four card views are set on every call, so a recycled card never keeps an earlier
        // title, icon or background.
        viewHolder.tvRemindTitle.setText(remindTitle);
        viewHolder.tvRemindContent.setText(remindContent);
        viewHolder.ivRemindIcon.setImageResource(remindIcon);
        viewHolder.rlOtherRemindMsg.setBackgroundResource(remindBg);

    }

    /**
     * Gson fills these fields by reflection from the fence JSON, so their names must match the
     * JSON keys.
     */
    private class Fence {
        private String name;//围栏名称
        private int status;//0表示离开，1表示进入

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    /**
     * Hides all five content views, including the reminder card. The avatar and name are left
     * alone because every bind refills them.
     */
    private void goneMsgView(ViewHolder viewHolder) {
        viewHolder.tvOtherMsg.setVisibility(View.GONE);
        viewHolder.ivOtherEmojiMsg.setVisibility(View.GONE);
        viewHolder.ivOtherImgMsg.setVisibility(View.GONE);
        viewHolder.llOtherVoiceMsg.setVisibility(View.GONE);
        viewHolder.rlOtherRemindMsg.setVisibility(View.GONE);
    }

    /**
     * Looks up each child view once, when the holder is created, so binds do not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civOtherAvatar;
        TextView tvOtherName;

        TextView tvOtherMsg;

        View ivOtherEmojiMsg;

        ImageView ivOtherImgMsg;
        ImageView ivOtherVoiceMsg;
        RelativeLayout rlOtherVoiceMsg;
        LinearLayout llOtherVoiceMsg;

        TextView tvVoiceOtherDuration;
        TextView tvOtherVoiceLength;
        ImageView ivVoiceOtherUnreadTag;

        RelativeLayout rlOtherRemindMsg;
        ImageView ivRemindIcon;
        TextView tvRemindTitle;
        TextView tvRemindContent;

        /**
         * Every id must exist in item_chat_msg_receive; a missing one leaves its field null, and
         * the first bind that uses it fails.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.civOtherAvatar = itemView.findViewById(R.id.civ_other_avatar);
            this.tvOtherName = itemView.findViewById(R.id.tv_other_name);
            this.tvOtherMsg = itemView.findViewById(R.id.tv_other_msg);
            this.ivOtherEmojiMsg = itemView.findViewById(R.id.iv_other_emoji_msg);
            this.ivOtherImgMsg = itemView.findViewById(R.id.iv_other_img_msg);
            this.ivOtherVoiceMsg = itemView.findViewById(R.id.iv_other_voice_msg);
            this.rlOtherVoiceMsg = itemView.findViewById(R.id.rl_other_voice_msg);
            this.llOtherVoiceMsg = itemView.findViewById(R.id.ll_other_voice_msg);
            this.tvVoiceOtherDuration = itemView.findViewById(R.id.tv_voice_other_duration);
            this.tvOtherVoiceLength = itemView.findViewById(R.id.tv_other_voice_length);
            this.ivVoiceOtherUnreadTag = itemView.findViewById(R.id.iv_voice_other_unread_tag);
            this.rlOtherRemindMsg = itemView.findViewById(R.id.rl_other_remind_msg);
            this.ivRemindIcon = itemView.findViewById(R.id.iv_remind_icon);
            this.tvRemindTitle = itemView.findViewById(R.id.tv_remind_title);
            this.tvRemindContent = itemView.findViewById(R.id.tv_remind_content);

        }
    }
}
