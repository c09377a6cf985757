/*
 * Plays short sounds from the app's assets through one static MediaPlayer. playVoice first
 * releases whatever is playing, then prepares a new player synchronously and stores it only after
 * it starts. Completion or stopPlayVoice releases the stored player and clears the field.
 */
package com.telvetec.babywatch.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;

import java.io.IOException;

/**
 * 播放 assets 里的提示音（消息铃声、SOS 警报）。同一时间只播一个，新的会停掉旧的。
 */
public class VoicePlayUtils {

    private static MediaPlayer mediaPlayer;

    public static void playVoice(String assetName) {
        // Releasing the old player first keeps only one sound playing.
        stopPlayVoice();
        MediaPlayer player = null;
        try {
            AssetFileDescriptor fileDescriptor = MyApp.getInstance().getAssets().openFd(assetName);
            player = new MediaPlayer();
            player.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // setDataSource has already taken the source, so the asset descriptor is closed here.
            fileDescriptor.close();
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播完即释放
                    if (mp == mediaPlayer) {
                        // The identity check keeps a finished earlier player from releasing the
                        // newer current one.
                        stopPlayVoice();
                    }
                }
            });
            player.start();
            // Stored only after start succeeds, so a failed load leaves the field null.
            mediaPlayer = player;
        } catch (IOException e) {
            // 文件打不开或无法准备时不播放
            if (player != null) {
                player.release();
            }
            LogUtils.i("VoicePlayUtils.playVoice " + assetName + " failed: " + e);
        }
    }

    public static void stopPlayVoice() {
        // Stop and release, then null the field so a second call does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
