/*
 * Plays one audio URL at a time through a single MediaPlayer and keeps the player screen's
 * progress in step. playUrl resets the player and prepares asynchronously; onPrepared sets the
 * bar's max to the duration and starts playback, while a task on the main looper copies the
 * position each second to the SeekBar and to PlayActivity. When a track ends, onPlayCompletion
 * reads PlayActivity's play mode and replays the current track or hands off to playRandom or
 * playNext. isPrepared gates each call that needs a prepared player, and stop ends both the task
 * and the player.
 */
package com.telvetec.babywatch.ximalaya.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.ximalaya.activity.PlayActivity;

import java.io.IOException;

/**
 * 音频播放器（MediaPlayer 封装）。准备好后自动开始，每秒把进度写到 SeekBar（毫秒）
 * 和 PlayActivity.setPlayProgress（秒）；播完后按 PlayActivity 的播放模式接着播。
 */
public class Player {

    /**
     * Progress refresh period in milliseconds.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private PlayActivity playActivity;
    /**
     * Bound to the main looper, so the progress task updates the SeekBar and the screen on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * prepareAsync 完成前不能 start/seekTo/getDuration
     */
    private boolean isPrepared;

    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reading is skipped while nothing is prepared, yet the task still reposts itself, so
            // it keeps ticking across track changes until stop removes it.
            if (mediaPlayer != null && isPrepared) {
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                // The bar works in milliseconds and the screen in whole seconds: 61500 ms shows as
                // 61 on the screen.
                playActivity.setPlayProgress(position / 1000);
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public Player(SeekBar seekBar, PlayActivity playActivity) {
        this.seekBar = seekBar;
        this.playActivity = playActivity;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // Max and progress both use milliseconds, so the bar's end matches the track's
                // end.
                Player.this.seekBar.setMax(mp.getDuration());
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayCompletion();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("Player.onError what = " + what + ",extra = " + extra);
                // Nothing else runs after an error, so playback stays idle until the next playUrl.
                isPrepared = false;
                // 返回 true：已处理，不再回调 onCompletion
                return true;
            }
        });
        // The first tick comes one second after construction; from then on the task runs whether
        // or not anything is playing.
        mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
    }

    /**
     * 播完一首：顺序播放接下一首，单曲循环重播当前节目，随机播放随机挑一首
     */
    private void onPlayCompletion() {
        int playMode = playActivity.getPlayMode();
        LogUtils.i("Player.onCompletion playMode = " + playMode);
        // Any mode other than single or random falls through to playNext.
        if (playMode == playActivity.PLAY_MODE_SINGLE) {
            // Replays by preparing the current track's download URL again from the start.
            playUrl(playActivity.getCurTrack().getDownloadUrl());
        } else if (playMode == playActivity.PLAY_MODE_RANDOM) {
            playActivity.playRandom();
        } else {
            playActivity.playNext();
        }
    }

    public void playUrl(String url) {
        LogUtils.i("Player.playUrl = " + url);
        // Cleared first, so the progress task, play, pause and seekTo leave the player alone until
        // the new source is prepared; bar and screen show 0 meanwhile.
        isPrepared = false;
        seekBar.setProgress(0);
        playActivity.setPlayProgress(0);
        try {
            // reset returns the player to idle from any state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Only logged: isPrepared stays false and nothing starts.
            LogUtils.i("Player.playUrl failed: " + e);
        }
    }

    public void play() {
        // Ignored before preparation; onPrepared starts playback by itself once ready.
        if (isPrepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止并释放，之后这个 Player 不能再用（PlayActivity 会把它置空）
     */
    public void stop() {
        mHandler.removeCallbacks(mProgressRunnable);
        isPrepared = false;
        if (mediaPlayer != null) {
            // release 在任何状态下都可调用，会一并停止播放
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    /**
     * 拖动进度条后跳到对应位置（进度条单位为毫秒）
     */
    public void seekTo(SeekBar seekBar) {
        // The bar's progress is already in milliseconds, so it goes to seekTo unchanged; a drag
        // before preparation is dropped.
        if (isPrepared) {
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }
}
