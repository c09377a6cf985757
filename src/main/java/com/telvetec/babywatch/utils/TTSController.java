/*
 * Process-wide singleton around one system TextToSpeech engine, created on the application
 * context, that speaks navigation prompts.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * 导航语音播报，用系统的语音合成（TextToSpeech）。
 */
public class TTSController {

    private static TTSController sInstance;

    private final TextToSpeech mTts;

    public static synchronized TTSController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTSController(context.getApplicationContext());
        }
        return sInstance;
    }

    private TTSController(Context context) {
        mTts = new TextToSpeech(context, null);
    }

    /**
     * 播报文字，打断正在播报的
     */
    public void playText(String text) {
        // QUEUE_FLUSH drops anything queued or being spoken so only the newest prompt is heard;
        // "navi" is the utterance id.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "navi");
    }

    public void stopSpeaking() {
        mTts.stop();
    }
}
