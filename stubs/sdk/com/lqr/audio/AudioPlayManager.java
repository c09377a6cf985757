// Stand-in for LQR audio (com.lqr.audio.AudioPlayManager): plays one voice file at a time with
// android.media.MediaPlayer and reports start, stop and completion to the listener. Starting a new
// file stops the one playing; a file that cannot be played reports onStop.
package com.lqr.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mMediaPlayer;
    private IAudioPlayListener mPlayListener;
    private Uri mPlayingUri;

    private AudioPlayManager() {
    }

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri audioUri, IAudioPlayListener playListener) {
        if (mPlayListener != null && mPlayingUri != null) {
            mPlayListener.onStop(mPlayingUri);
        }
        reset();
        mPlayListener = playListener;
        mPlayingUri = audioUri;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    IAudioPlayListener listener = mPlayListener;
                    Uri uri = mPlayingUri;
                    reset();
                    if (listener != null) {
                        listener.onComplete(uri);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlay();
                    return true;
                }
            });
            mMediaPlayer.setDataSource(context, audioUri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            if (mPlayListener != null) {
                mPlayListener.onStart(audioUri);
            }
        } catch (Exception e) {
            Log.e("AudioPlayManager", "cannot play " + audioUri, e);
            stopPlay();
        }
    }

    public void stopPlay() {
        IAudioPlayListener listener = mPlayListener;
        Uri uri = mPlayingUri;
        reset();
        if (listener != null && uri != null) {
            listener.onStop(uri);
        }
    }

    private void reset() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayListener = null;
        mPlayingUri = null;
    }
}
