package com.telvetec.babywatch.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

/**
 * 导航语音播报。语音合成是设备服务，这里只记录并打印要播报的文字，不发声。
 */
public class TTSController {

    private static TTSController sInstance;

    /**
     * 正在播报的文字；stopSpeaking 后为 null
     */
    private String mSpeakingText;

    public static synchronized TTSController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTSController();
        }
        return sInstance;
    }

    private TTSController() {
    }

    public void playText(String text) {
        mSpeakingText = text;
        LogUtils.i("TTSController.playText = " + text);
    }

    public void stopSpeaking() {
        LogUtils.i("TTSController.stopSpeaking, text = " + mSpeakingText);
        mSpeakingText = null;
    }
}
