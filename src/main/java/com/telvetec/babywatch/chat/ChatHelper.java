/*
 * Creates and sends outgoing chat messages for one conversation, and holds static helpers for chat
 * display and voice files. Each send method maps to sendChatMsg with a message-type code: 0 text,
 * 1 image, 2 voice (URL plus seconds), 3 expression, 5 capture. sendChatMsg checks network and
 * MQTT and builds a ChatMsg from the conversation and the locally stored user. On a new thread it
 * then posts the message as JSON in a SendChatEvent, saves it locally and posts a ChatEvent. Other
 * helpers compute a message's local voice-file path from chat directory, watch id and chat id, and
 * download the file there.
 */
package com.telvetec.babywatch.chat;

import android.text.InputFilter;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.chat.Expression;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.eventbus.ChatEvent;
import com.telvetec.babywatch.eventbus.SendChatEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.DateUtils;
import com.telvetec.babywatch.utils.PathUtils;

import java.io.File;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChatHelper {
    private ChatConversation mChatConversation;
    /**
     * One Gson instance, reused by every send to serialize messages.
     */
    private Gson mGson;
    public ChatHelper(ChatConversation chatConversation) {
        this.mChatConversation = chatConversation;
        mGson = new Gson();
    }
    public void sendTextMessage(String content){
        sendChatMsg(content, 0, "", "", -1, -1);
    }
    public void sendImgageMessage(String imgUrl){
        sendChatMsg("", 1, imgUrl, "", -1, -1);

    }
    public void sendVideoMessage(String videoUrl, int seconds){
        sendChatMsg("", 2, "", videoUrl, seconds, -1);
    }
    public void sendExpressinMessage(Expression expression){
        // The expression name becomes the content and its emoji URL the image. The emoji code must
        // parse as an int, or parseInt throws before anything is sent.
        sendChatMsg(expression.getName(), 3, expression.getEmoji_url(), "",
                -1, Integer.parseInt(expression.getEmoji()));
    }
    public void sendCaptureMessage() {
        sendChatMsg("", 5, "", "", -1, -1);
    }

    /**
     * Unused fields arrive as empty strings and unused numbers as -1. Either failed check shows a
     * toast and returns without building or storing the message.
     */
    private void sendChatMsg(String content, int msgType, String image, String video, int videoSeconds, int emoji){
        // 判断网络状态
        if(!NetworkUtils.isConnected()){
            BamToast.show(R.string.not_network);
            return;
        }
        // 判断mqtt是否已经建立连接
        MyApp myApp = ((MyApp) MyApp.getInstance().getApplicationContext());
        if (!myApp.isMqttConnect()) {
            BamToast.show(R.string.server_connect_fail);
            return;
        }

        String chatId = mChatConversation.getChat_id();
        int senderId = LitepalHelper.getUserIdInt();
        int watchUserId = mChatConversation.getWatche_user_id();
        String senderName = LitepalHelper.getUser().getNickname();
        BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(watchUserId);
        // call_name stays empty when no bind relationship for the watch user is stored.
        String call_name = "";
        if (bindRelationship != null) {
            call_name = bindRelationship.getCall_name();
        }

        String sender_avatar = LitepalHelper.getUser().getAvatar();
        String watch_user_name = mChatConversation.getWatche_user_name();
        int type = mChatConversation.getType();
        // The unique key is the current time in milliseconds as text. New messages start with
        // status 0.
        String chat_id_unique = System.currentTimeMillis() + "";
        String chat_time = DateUtils.dateString();
        int status = 0;
        final ChatMsg chatMsgSend = new ChatMsg(chatId, senderId, status,
                chat_id_unique, senderName, sender_avatar, watchUserId, watch_user_name, type,
                content, msgType, image, video, videoSeconds, chat_time, emoji, call_name);

        // Serializing, the send event and the database write run off the caller's thread.
        // ChatEvent is posted only after the save, so listeners reading the local store find the
        // new message.
        new Thread() {
            @Override
            public void run() {
                String chatMsgStr = mGson.toJson(chatMsgSend);
                EventBus.getDefault().post(new SendChatEvent(false, chatMsgStr));
                LitepalHelper.saveChatMsg(chatMsgSend);
                EventBus.getDefault().post(new ChatEvent());
            }
        }.start();
    }
    public static String getStrByAmrLen(int amrLen) {
        StringBuilder sb = new StringBuilder();
        sb.append("  ");
        // Width grows with length. Up to 30 adds 5 pairs, and above 30 it is fixed at 35 pairs.
        // For example, 10 gives 2 + 15×2 = 32 spaces. Values of -5 or less give only the leading
        // 2.
        amrLen = amrLen <= 30 ? amrLen + 5 : 35;
        for (int i = 0; i < amrLen; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }
    /**
     * True only for sender type 0 whose id matches the logged-in user's id.
     */
    public static boolean isMeSendThisMsg(ChatMsg chatMsg) {
        int senderType = chatMsg.getSender_type();
        int senderId = chatMsg.getSender_id();
        return senderType == 0 && senderId == LitepalHelper.getUserIdInt();
    }
    /**
     * Reads the private mMax field of any LengthFilter on the input by reflection. Returns 0 when
     * there is no such filter or reflection fails. If several length filters exist, the last one
     * wins.
     */
    public int getMaxLength(EditText etInput) {
        int maxLength = 0;
        try {
            InputFilter[] inputFilters = etInput.getFilters();
            for (InputFilter filter : inputFilters) {
                Class<?> clazz = filter.getClass();
                if (clazz.getName().equals("android.text.InputFilter$LengthFilter")) {
                    for (Field f : clazz.getDeclaredFields()) {
                        if (f.getName().equals("mMax")) {
                            f.setAccessible(true);
                            maxLength = (int) f.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
    }

    /**
     * Takes the text after the last '/' of the message's media URL, so a/b/c.amr gives c.amr, and
     * appends it to that message's save directory.
     */
    public static String getLocalVoicePathByOnLineVideoUrl(ChatMsg chatMsg) {
        String videoUrl = chatMsg.getVideo();
        String[] videoUrls = videoUrl.split("/");
        String videoName = videoUrls[videoUrls.length - 1];
        return getLocalVideoSavePath(chatMsg) + "/" + videoName;
    }

    /**
     * Directory layout is chat root, then the stored watch's id, then the chat id. Both overloads
     * build the same path, one from a message and one from a chat id.
     */
    public static String getLocalVideoSavePath(ChatMsg chatMsg){
        String chatPathWatch = getLocalVideoChatPathWatch();
        String chatPathChat = getLocalVideoChatPathChat(chatMsg.getChat_id());
        return  getLocatVideoChatPath()+ "/" + chatPathWatch + "/" + chatPathChat + "/";
    }

    public static String getLocalVideoSavePath(String chatId){
        String chatPathWatch = getLocalVideoChatPathWatch();
        String chatPathChat = getLocalVideoChatPathChat(chatId);
        return  getLocatVideoChatPath()+ "/" + chatPathWatch + "/" + chatPathChat + "/";
    }

    /**
     * Chat root from PathUtils for the application context, with a trailing slash added.
     */
    public static String getLocatVideoChatPath(){
        PathUtils instance = PathUtils.getInstance(MyApp.getInstance());
        return instance.getChatPath(MyApp.getInstance()).getPath() + "/";
    }

    /**
     * The watch part comes from the locally stored watch user, not from any message.
     */
    public static String getLocalVideoChatPathWatch(){
       return LitepalHelper.getWatchUser().getWatchId() + "/";
    }

    public static String getLocalVideoChatPathChat(String chatId){
        // Requires the conversation to be stored locally. When found, the returned id equals
        // chatId plus a trailing slash.
        return LitepalHelper.getChatConversationByChatId(chatId).getChat_id() + "/";
    }

    /**
     * Downloads the message's media URL into its save directory with auto-rename on. Only success
     * is logged; errors, cancellation and progress are left unhandled.
     */
    public static void cacheVideo(final ChatMsg chatMsg) {
        RequestParams entity = new RequestParams(chatMsg.getVideo());
        entity.setSaveFilePath(getLocalVideoSavePath(chatMsg));
        entity.setAutoRename(true);
        x.http().get(entity, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                LogUtils.i(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }
}
