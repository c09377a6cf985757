package com.telvetec.babywatch.chat;

/**
 * Tracks the one voice message currently playing, so starting another can stop the first.
 */
public class ChatVoicePlayHelper {

    private VoicePlayClickListener currentVoicePlayClickListener;
    private static ChatVoicePlayHelper chatVoicePlayHelper;

    private ChatVoicePlayHelper() {

    }

    /**
     * The single instance is created on the first call and shared from then on.
     */
    public static ChatVoicePlayHelper getInstance() {
        if (chatVoicePlayHelper == null) {
            chatVoicePlayHelper = new ChatVoicePlayHelper();
        }
        return chatVoicePlayHelper;
    }

    VoicePlayClickListener getCurrentVoicePlayClickListener() {
        return currentVoicePlayClickListener;
    }

    void setCurrentVoicePlayClickListener(VoicePlayClickListener currentVoicePlayClickListener) {
        this.currentVoicePlayClickListener = currentVoicePlayClickListener;
    }

    /**
     * False when nothing is registered, even if a listener was left with its flag set.
     */
    public boolean isPlaying() {
        return currentVoicePlayClickListener != null && currentVoicePlayClickListener.isPlaying();
    }

    /**
     * Stops the registered listener and forgets it. Does nothing when none is registered.
     */
    public void stopPlayVoice() {
        if (currentVoicePlayClickListener != null) {
            currentVoicePlayClickListener.stopPlayVoice();
            currentVoicePlayClickListener = null;
        }
    }
}
