package com.telvetec.babywatch.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.IAudioPlayListener;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.eventbus.PauseEvent;
import com.telvetec.babywatch.eventbus.PlayEvent;
import com.telvetec.babywatch.eventbus.VoiceReadStateChangeEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Click handler for one voice message bubble. It toggles playback and swaps the icon animation.
 */
public class VoicePlayClickListener implements View.OnClickListener {
    public static final int SEND = 1;
    public static final int RECEIVE = 2;
    private ChatMsg chatMsg;
    private String filePath;
    private ImageView voiceIconView;
    private boolean isPlaying = false;
    private AnimationDrawable voiceAnimation;
    private Context context;
    private int direct;

    public VoicePlayClickListener(Context context, ChatMsg chatMsg,
                                  ImageView voiceIconView, int direct) {
        this.context = context;
        // The address is read once here. setChatMsg later does not change filePath.
        this.filePath = chatMsg.getVideo();
        this.voiceIconView = voiceIconView;
        this.direct = direct;
        this.chatMsg = chatMsg;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

    boolean isPlaying() {
        return isPlaying;
    }

    private void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * Only one listener plays at a time. The previous one is stopped and this one is registered
     * before playback starts.
     */
    private void playVoice(String filePath) {

        if (ChatVoicePlayHelper.getInstance().getCurrentVoicePlayClickListener() != null) {
            ChatVoicePlayHelper.getInstance().getCurrentVoicePlayClickListener().stopPlayVoice();
        }
        setPlaying(true);
        ChatVoicePlayHelper.getInstance().setCurrentVoicePlayClickListener(this);
        LogUtils.i("playVoice filePath = " + filePath);
        // PauseEvent here pairs with PlayEvent in stopPlayVoice.
        EventBus.getDefault().post(new PauseEvent());
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isPlug = audioManager.isWiredHeadsetOn();// 是否插入了耳机
        LogUtils.i("是否插入了耳机 : " + isPlug);
        // With a wired headset, in-call mode with speaker off sends audio to the headset.
        // Otherwise it plays through the loudspeaker.
        if (isPlug) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        String localVoicePath = ChatHelper.getLocalVoicePathByOnLineVideoUrl(chatMsg);
        // Uncached audio is played from the stored address while a cached copy is requested. This
        // assigns the parameter, so the field keeps the original address and the cache is checked
        // again on every play.
        if (!FileUtils.isFileExists(localVoicePath)) {
            ChatHelper.cacheVideo(chatMsg);
        } else {
            filePath = localVoicePath;
        }
        AudioPlayManager.getInstance().startPlay(context, Uri.parse(filePath),
                new IAudioPlayListener() {

                    @Override
                    public void onStart(Uri uri) {//开始播放
                        showAnimation();
                    }

                    @Override
                    public void onStop(Uri uri) {//停止播放
                        stopAnimation();
                    }

                    // isPlaying and the helper's entry are cleared only in stopAnimation, which
                    // runs from these player callbacks.
                    @Override
                    public void onComplete(Uri uri) {//播放完成
                        stopPlayVoice();
                        stopAnimation();
                    }
                });
    }

    private void showAnimation() {
        // 播放动画
        if (direct == SEND) {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);
        } else if (direct == RECEIVE) {
            voiceIconView.setImageResource(R.drawable.voice_from_icon);
        }
        // The cast requires voice_to_icon and voice_from_icon to be animation drawables. For any
        // other direct, the current drawable is cast as it is.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    /**
     * Also runs when another message starts. A received message is therefore marked read even if
     * it was interrupted.
     */
    void stopPlayVoice() {
        EventBus.getDefault().post(new PlayEvent());
        // 停止动画
        if (direct == SEND) {
            voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
        } else if (direct == RECEIVE) {
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
            updateChatReadState();
        }
        AudioPlayManager.getInstance().stopPlay();
    }

    private void stopAnimation() {
        ChatVoicePlayHelper.getInstance().setCurrentVoicePlayClickListener(null);
        setPlaying(false);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
    }

    private void updateChatReadState() {
        // Storage is updated and the event is posted only on the first unread-to-read change.
        if (!chatMsg.isRead()) {
            LitepalHelper.updateChatReadState(chatMsg);
            EventBus.getDefault().post(new VoiceReadStateChangeEvent());
        }
    }

    @Override
    public void onClick(View v) {
        if (isPlaying()) {
            stopPlayVoice();
        } else {
            playVoice(filePath);
        }

    }
}
