/*
 * Plays the alarm sound files bundled as assets. The no-argument playAlert picks a file name from
 * the stored "sos_sound_type" preference and hands it to VoicePlayUtils. playAlert(String) plays a
 * named asset on the alarm stream with a new MediaPlayer on each call.
 */
package com.telvetec.babywatch.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telvetec.babywatch.MyApp;

import java.io.IOException;

public class ChatUtils {

    static MediaPlayer mediaPlayer = null;

    public static void playAlert() {
        String alert = "";
        // A missing preference defaults to 4, the first sound; values outside 4 to 7 leave no file
        // name selected.
        int type = MyApp.getPreferences().getInt("sos_sound_type", 4);
        switch (type) {
            case 4:
                alert = "sos_defalut.mp3";
                break;
            case 5:
                alert = "sos_car.mp3";
                break;
            case 6:
                alert = "sos_electric.mp3";
                break;
            case 7:
                alert = "sos_train.mp3";
                break;
        }
        VoicePlayUtils.playVoice(alert);
    }

    public static void playAlert(String alert) {
        try {
            AssetFileDescriptor fileDescriptor = MyApp.getInstance().getAssets().openFd(alert);
            // Each call replaces the static reference, so only the most recent player stays
            // reachable through it.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // Closing here is allowed because setDataSource has already taken the descriptor's
            // offset and length.
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // The player stops and frees its resources once playback ends, so a finished
                    // sound needs no further release.
                    if (player != null) {
                        player.stop();
                        player.release();
                    }
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
