/*
 * Draws the user's own outgoing chat message as a RecyclerView row through MultiType, using
 * item_chat_msg_send. Each bind fills the avatar and name, hides all content views, and shows a
 * sending spinner until the message is marked sent. It then shows the view for text, image or
 * capture, voice, or emoji. Bill messages and types without a branch leave only the avatar, name
 * and spinner, and this side has no reminder card and no picture tap handler.
 */
package com.telvetec.babywatch.api.module.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.interaction.ChatActivity;
import com.telvetec.babywatch.api.module.chat.listener.ChatOnLongClickListener;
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

public class ChatMsgViewSendBinder extends ItemViewBinder<ChatMsg, ChatMsgViewSendBinder.ViewHolder> {
    /**
     * Serves as the Context for strings and image loading and is passed to each listener.
     */
    private ChatActivity chatActivity;

    public ChatMsgViewSendBinder(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row; parent still supplies the
        // layout params.
        View view = inflater.inflate(R.layout.item_chat_msg_send, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ChatMsg chatMsg) {

        DefaultAvatarHelper.showChatDefaultAvatar(chatActivity, viewHolder.civMeAvatar, chatMsg);

        // Same naming rule as on the receive side: phone senders (0) get getShowName, which also
        // uses call_name, and everyone else gets getNameEmpty.
        StringBuilder nameStringBuilder = new StringBuilder(NullNameUtils.getNameEmpty(chatMsg.getSender_name()));
        if (chatMsg.getSender_type() == ChatConstants.SenderType.SENDERTYPE_MOBILE) {//手机
            nameStringBuilder = new StringBuilder(NullNameUtils.getShowName(chatActivity, chatMsg.getSender_name(), chatMsg.getCall_name()));
        }
        viewHolder.tvMeName.setText(nameStringBuilder);
        viewHolder.civMeAvatar.setOnLongClickListener(new AvatarOnLongClickListener(chatMsg, chatActivity));

        // Resets the content views first because holders are recycled; without this, a row could
        // show an earlier message's view beside the new one.
        goneMsgView(viewHolder);
        ChatOnLongClickListener chatOnLongClickListener = new ChatOnLongClickListener(chatActivity, chatMsg);
        // INVISIBLE rather than GONE keeps the spinner's space in the layout after the message is
        // marked sent and the row is rebound.
        viewHolder.pbSendingMsg.setVisibility(chatMsg.isSendSuccess() ? View.INVISIBLE : View.VISIBLE);

        // There is no default branch, so electricity, fence, SOS, online status and unknown codes
        // show no content view.
        switch (chatMsg.getMsg_type()) {
            case ChatConstants.ChatMsgType.MSGTYPE_TEXT:

                viewHolder.tvMeMsg.setVisibility(View.VISIBLE);
                viewHolder.tvMeMsg.setText(chatMsg.getContent());
                viewHolder.tvMeMsg.setOnLongClickListener(chatOnLongClickListener);
                viewHolder.tvMeMsg.setOnClickListener(new TextMsgDoubleClickListener(chatActivity, chatMsg));

                break;
            case ChatConstants.ChatMsgType.MSGTYPE_IMG:
            case ChatConstants.ChatMsgType.MSGTYPE_CAPTURE:
                // Unlike received images, no tap listener is set here, so own pictures respond
                // only to a long press.
                viewHolder.ivMeImgMsg.setVisibility(View.VISIBLE);
                GlideUtils.showImage(chatActivity, chatMsg.getImage(), R.mipmap.ic_launcher, viewHolder.ivMeImgMsg);
                viewHolder.ivMeImgMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_VOICE:
                viewHolder.llMeVoiceMsg.setVisibility(View.VISIBLE);
                viewHolder.tvVoiceMeDuration.setText(chatActivity.getString(R.string.video_duration, chatMsg.getVideo_duration()));
                viewHolder.tvMeVoiceLength.setText(ChatHelper.getStrByAmrLen(chatMsg.getVideo_duration()));

                // SEND marks the item as outgoing for the player, which gets ivMeVoiceMsg as its
                // icon view. No unread tag is shown for own voice messages.
                viewHolder.rlMeVoiceMsg.setOnClickListener(new VoicePlayClickListener(chatActivity, chatMsg, viewHolder.ivMeVoiceMsg, VoicePlayClickListener.SEND));
                viewHolder.rlMeVoiceMsg.setOnLongClickListener(chatOnLongClickListener);
                break;
            case ChatConstants.ChatMsgType.MSGTYPE_EXPRESSION:
                viewHolder.ivMeEmojiMsg.setVisibility(View.VISIBLE);
                // Measuring with UNSPECIFIED specs gives the emoji view's natural width before
                // layout; that width is used as the GIF display width.
                viewHolder.ivMeEmojiMsg.measure(0, 0);
                int width = viewHolder.ivMeEmojiMsg.getMeasuredWidth();
                AlxGifHelper.displayImage(GifUrlHandler.getDefaultGif(chatMsg.getImage()), (GifImageView) (viewHolder.ivMeEmojiMsg.findViewById(R.id.gif_photo_view)),
                        (ProgressWheel) viewHolder.ivMeEmojiMsg.findViewById(R.id.progress_wheel),
                        (TextView) viewHolder.ivMeEmojiMsg.findViewById(R.id.tv_progress), width);
                viewHolder.ivMeEmojiMsg.setOnLongClickListener(chatOnLongClickListener);

                break;
            // goneMsgView has already hidden every content view, so a bill row shows just the
            // avatar, name and spinner.
            case ChatConstants.ChatMsgType.MSGTYPE_BILL:
                //默认不显示
                break;
        }
    }


    /**
     * Hides the four content views; the spinner is set separately on every bind.
     */
    private void goneMsgView(ViewHolder viewHolder) {
        viewHolder.tvMeMsg.setVisibility(View.GONE);
        viewHolder.ivMeEmojiMsg.setVisibility(View.GONE);
        viewHolder.ivMeImgMsg.setVisibility(View.GONE);
        viewHolder.llMeVoiceMsg.setVisibility(View.GONE);


    }

    /**
     * Caches the child views once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civMeAvatar;
        TextView tvMeName;
        TextView tvMeMsg;
        View ivMeEmojiMsg;

        ImageView ivMeImgMsg;
        ImageView ivMeVoiceMsg;

        RelativeLayout rlMeVoiceMsg;
        LinearLayout llMeVoiceMsg;

        TextView tvVoiceMeDuration;
        TextView tvMeVoiceLength;
        ImageView ivVoiceMeUnreadTag;

        ProgressBar pbSendingMsg;

        /**
         * Every id must exist in item_chat_msg_send, or the matching field stays null.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.civMeAvatar = itemView.findViewById(R.id.civ_me_avatar);
            this.tvMeName = itemView.findViewById(R.id.tv_me_name);
            this.tvMeMsg = itemView.findViewById(R.id.tv_me_msg);
            this.ivMeEmojiMsg = itemView.findViewById(R.id.iv_me_emoji_msg);
            this.ivMeImgMsg = itemView.findViewById(R.id.iv_me_img_msg);
            this.ivMeVoiceMsg = itemView.findViewById(R.id.iv_me_voice_msg);
            this.rlMeVoiceMsg = itemView.findViewById(R.id.rl_me_voice_msg);
            this.llMeVoiceMsg = itemView.findViewById(R.id.ll_me_voice_msg);
            this.tvVoiceMeDuration = itemView.findViewById(R.id.tv_voice_me_duration);
            this.tvMeVoiceLength = itemView.findViewById(R.id.tv_me_voice_length);
            this.ivVoiceMeUnreadTag = itemView.findViewById(R.id.iv_voice_me_unread_tag);
            this.pbSendingMsg = itemView.findViewById(R.id.pb_sending_msg);

        }
    }
}
