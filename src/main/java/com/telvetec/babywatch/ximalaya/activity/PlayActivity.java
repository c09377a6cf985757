/*
 * Plays one track at a time and mirrors its state in the UI. The current track comes from MyApp,
 * and onResume loads it through initTrackData when it differs from the one shown. initTrackData
 * sets the cover, blurred background, title and duration, starts playback, and requests the
 * album's track list that next, previous and random use. PLAY_STATE records stop, play and pause,
 * and each change updates the button icon and cover rotation and posts a SwitchPlayStateEvent.
 * PlayEvent and PauseEvent from the EventBus drive play and pause from outside, and the play mode
 * is stored in shared preferences.
 */
package com.telvetec.babywatch.ximalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.eventbus.PauseEvent;
import com.telvetec.babywatch.eventbus.PlayEvent;
import com.telvetec.babywatch.eventbus.SwitchPlayStateEvent;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.BlurImageUtils;
import com.telvetec.babywatch.utils.NumUtil;
import com.telvetec.babywatch.ximalaya.XiMaLaYaProxy;
import com.telvetec.babywatch.ximalaya.play.Player;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 播放模式
     */
    public final int PLAY_MODE_ORDER = 0;//顺序播放
    public final int PLAY_MODE_SINGLE = 1;//单曲循环
    public final int PLAY_MODE_RANDOM = 2;//随机播放
    /**
     * Preference key for the stored play mode. getPlayMode falls back to order play when no value
     * is saved.
     */
    public static String PLAY_MODE = "play_mode";
    /**
     * 播放状态
     */
    private final int PLAY_STATE_PLAYING = 0;//正在播放
    private final int PLAY_STATE_PAUSE = 1;//暂停
    private final int PLAY_STATE_STOP = 2;//停止
    /**
     * Starts as stop. playUrl and play move it to playing, pause moves it to pause, and stop moves
     * it back to stop.
     */
    private int PLAY_STATE = PLAY_STATE_STOP;

    private RelativeLayout playBack;
    private ImageButton ivPlayMode;
    private TextView tvTrackTitle;
    private CircleImageView trackCoverUrlLarge;
    private TextView playProgress;
    private TextView trackDuration;
    private SeekBar seekbar;
    private ImageView trackPlay;


    /**
     * Created lazily in playUrl and set to null in stop, so a null player means nothing is loaded
     * and play() must reload from the URL.
     */
    private Player player;
    private Track curTrack;
    /**
     * Null until the album list reply arrives. Next, previous and random treat null as having no
     * neighbours.
     */
    private List<Track> tracks;


    public static void enterTracksActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PlayActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_play);
        initView();
        // Registered here and unregistered in onDestroy, so events reach the activity for its
        // whole lifetime, including while it is moved to the back.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        playBack = findViewById(R.id.play_back);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivPlayMode = findViewById(R.id.iv_play_mode);
        ivPlayMode.setOnClickListener(this);
        tvTrackTitle = findViewById(R.id.tv_track_title);
        trackCoverUrlLarge = findViewById(R.id.track_cover_url_large);
        playProgress = findViewById(R.id.play_progress);
        trackDuration = findViewById(R.id.track_duration);
        seekbar = findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the user lets go of the thumb. Progress changes during
                // the drag are ignored.
                seekTo(seekBar);
            }
        });
        trackPlay = findViewById(R.id.track_play);
        trackPlay.setOnClickListener(this);
        findViewById(R.id.track_pre).setOnClickListener(this);
        findViewById(R.id.track_next).setOnClickListener(this);
    }

    private void seekTo(SeekBar seekBar) {
        //拖动播放进度
        if (player != null) {
            player.seekTo(seekBar);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.i("PlayTrackActivity.onResume");
        // The shared current track may have been changed elsewhere, for example by
        // AlbumDetailActivity, while this activity was in the background.
        Track mCurTrack = MyApp.getCurPlayTrack();
        if (curTrack == null) {
            initTrackData(mCurTrack);
        } else {
            // The same data id means the tapped track is already loaded, so playback is left alone
            // rather than restarted.
            if (curTrack.getDataId() == mCurTrack.getDataId()) {
                //点击的是同一个音频
                LogUtils.i("点击的是同一个音频");
            } else {
                //点击的不是同一个音频
                LogUtils.i("点击的不是同一个音频");
                initTrackData(mCurTrack);
            }
        }
    }

    public Track getCurTrack() {
        return curTrack;
    }

    private void initTrackData(Track track) {
        // Written back so MyApp stays in step when the track is chosen here by next, previous or
        // random.
        MyApp.setCurPlayTrack(track);
        curTrack = track;
        Picasso.with(this)
                .load(curTrack.getCoverUrlLarge())
                .placeholder(R.mipmap.defalut_img)
                .into(trackCoverUrlLarge, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The blur is taken from the image view after loading, so the background
                        // matches the shown cover. On error the view holds the placeholder, which
                        // gets blurred instead.
                        Bitmap blurredCover = BlurImageUtils.blur(trackCoverUrlLarge, 3.0F, 20);
                        playBack.setBackground(new BitmapDrawable(getResources(), blurredCover));
                    }

                    @Override
                    public void onError() {
                        Bitmap blurredCover = BlurImageUtils.blur(trackCoverUrlLarge, 3.0F, 20);
                        playBack.setBackground(new BitmapDrawable(getResources(), blurredCover));
                    }
                });
        //标题
        tvTrackTitle.setText(curTrack.getTrackTitle());
        //播放总时长
        trackDuration.setText(NumUtil.secToTime(track.getDuration()));
        //播放
        playUrl(track);
        // The reply lands in mHandler and replaces tracks. Until then, next and previous report
        // that there is nothing more.
        XiMaLaYaProxy.getLastPlayTracks(mHandler, track.getAlbum().getAlbumId(), track.getDataId());
        setPlayMode();
    }

    private void startAnim() {
        Animation rotateAnim = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.rotate_play_track);
        trackCoverUrlLarge.startAnimation(rotateAnim);
    }

    private void stopAnim() {
        Animation rotateAnim = AnimationUtils.loadAnimation(PlayActivity.this, R.anim.rotate_location_end);
        trackCoverUrlLarge.startAnimation(rotateAnim);
    }


    /**
     * A null track closes the screen. An existing player is reused, and each call starts the given
     * URL afresh.
     */
    public void playUrl(Track track) {
        if (track == null) {
            finish();
            return;
        }
        if (player == null) {
            player = new Player(seekbar, this);
        }
        player.playUrl(track.getDownloadUrl());
        // 播放中
        PLAY_STATE = PLAY_STATE_PLAYING;
        EventBus.getDefault().post(new SwitchPlayStateEvent(true));
        trackPlay.setImageResource(R.mipmap.ic_play01);
        startAnim();
    }


    /**
     * **************************播放相关操作***************************
     */

    private void play() {
        if (player != null) {
            player.play();
            //播放中
            PLAY_STATE = PLAY_STATE_PLAYING;
            EventBus.getDefault().post(new SwitchPlayStateEvent(true));
            trackPlay.setImageResource(R.mipmap.ic_play01);
            startAnim();
        } else {
            // After stop the player is null, so resuming reloads the shared current track from its
            // URL instead of continuing.
            playUrl(MyApp.getCurPlayTrack());
        }
    }


    /**
     * Leaves the play button icon unchanged. Only playUrl, play and pause set it.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            //停止
            PLAY_STATE = PLAY_STATE_STOP;
            EventBus.getDefault().post(new SwitchPlayStateEvent(false));
            player = null;
            stopAnim();
        }
    }

    /**
     * Public so code holding this activity can show elapsed time, such as 75 seconds formatted by
     * NumUtil.secToTime.
     */
    public void setPlayProgress(int seconds) {
        playProgress.setText(NumUtil.secToTime(seconds));
    }


    private void pause() {
        if (player != null) {
            player.pause();
            //暂停
            PLAY_STATE = PLAY_STATE_PAUSE;
            EventBus.getDefault().post(new SwitchPlayStateEvent(false));
            trackPlay.setImageResource(R.mipmap.ic_suspended01);
            stopAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        LogUtils.i("PlayTrackActivity.onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("PlayTrackActivity.onDestroy");
        // Stopping here ends playback when the activity is destroyed. Pressing back while playing
        // avoids this because it moves the task to the back instead.
        stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 将Activity切换回后台，而不是直接finish掉
     */
    @Override
    public void onBackPressed() {
        // While playing, back keeps the activity and its player alive in the background. Otherwise
        // the activity finishes normally.
        if (player != null && player.isPlaying()) {
            moveTaskToBack(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //左上角的返回键
            case R.id.iv_back:
                onBackPressed();
                break;
            //右上角的播放模式
            case R.id.iv_play_mode:
                switchPlayMode();
                break;
            //播放或暂停
            case R.id.track_play:
                // Three-way toggle: stop restarts the current track from its URL, playing pauses,
                // and pause resumes the existing player.
                if (PLAY_STATE == PLAY_STATE_STOP) {
                    //停止
                    playUrl(curTrack);
                } else if (PLAY_STATE == PLAY_STATE_PLAYING) {
                    //播放中
                    pause();
                } else if (PLAY_STATE == PLAY_STATE_PAUSE) {
                    //暂停
                    play();
                }
                break;
            //上一首
            case R.id.track_pre:
                playPre();
                break;
            //下一首
            case R.id.track_next:
                playNext();
                break;
        }
    }


    private void setPlayMode() {
        // Unknown stored values keep the default list icon set just below.
        int playMode = getPlayMode();
        int playModeRes = R.mipmap.ic_musicplayer_list;
        switch (playMode) {
            case PLAY_MODE_ORDER:
                playModeRes = R.mipmap.ic_musicplayer_list;
                break;
            case PLAY_MODE_SINGLE:
                playModeRes = R.mipmap.ic_musicplayer_single;
                break;
            case PLAY_MODE_RANDOM:
                playModeRes = R.mipmap.ic_musicplayer_random;
                break;
        }
        ivPlayMode.setImageResource(playModeRes);
    }

    public int getPlayMode() {
        return MyApp.getPreferences().getInt(PLAY_MODE, PLAY_MODE_ORDER);
    }


    private void switchPlayMode() {
        int playMode = PLAY_MODE_ORDER;
        // Cycles order to single to random and back to order, then stores the result and refreshes
        // the icon.
        switch (getPlayMode()) {
            case PLAY_MODE_ORDER:
                playMode = PLAY_MODE_SINGLE;
                break;
            case PLAY_MODE_SINGLE:
                playMode = PLAY_MODE_RANDOM;
                break;
            case PLAY_MODE_RANDOM:
                playMode = PLAY_MODE_ORDER;
                break;
            default:
                playMode = R.mipmap.ic_musicplayer_list;
                break;
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value for the getPlayMode call in setPlayMode.
        MyApp.getPreferences().edit().putInt(PLAY_MODE, playMode).apply();
        setPlayMode();
    }

    public void playRandom() {
        if (tracks == null) {
            BamToast.show("此专辑后面没有啦");
            stopAnim();
            pause();
        } else {
            // nextInt returns 0 to size-1, so with 10 tracks it picks one of indexes 0 to 9, which
            // may be the current track.
            int random = new Random().nextInt(tracks.size());
            initTrackData(tracks.get(random));
        }
    }

    public void playNext() {
        if (tracks == null) {
            BamToast.show("此专辑后面没有啦");
            stopAnim();
            pause();
        } else {
            // Finds the current track by data id. If it is not last, the next one loads, so index
            // 3 of 10 loads index 4. On the last index a message shows and playback pauses. If the
            // current track is not in the list, nothing happens.
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getDataId() == curTrack.getDataId()) {
                    //说明是同一个音频
                    if (i != tracks.size() - 1) {
                        //下一首
                        initTrackData(tracks.get(i + 1));
                        return;
                    } else {
                        //说明已经是最后一首歌啦
                        BamToast.show("此专辑后面没有啦");
                        stopAnim();
                        pause();
                    }
                }
            }
        }
    }

    private void playPre() {
        if (tracks == null) {
            BamToast.show("此专辑前面没有啦");
            stopAnim();
            pause();
        } else {
            // Mirrors playNext: index 3 loads index 2, index 0 shows a message and pauses, and a
            // track missing from the list leaves playback unchanged.
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getDataId() == curTrack.getDataId()) {
                    //说明是同一个音频
                    if (i != 0) {
                        //上一首
                        initTrackData(tracks.get(i - 1));
                        return;
                    } else {
                        //说明已经是第一首歌啦
                        BamToast.show("此专辑前面没有啦");
                        stopAnim();
                        pause();
                    }
                }
            }
        }

    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case XiMaLaYaProxy.TAG_GET_LAST_PLAYTRACKS:
                    // Only the list is stored and the UI is not touched. Next, previous and random
                    // later search or index this list.
                    tracks = (List<Track>) msg.obj;

                    break;
            }
        }
    };


    /**
     * Subscribed to Object, so every posted event reaches here on the main thread, including the
     * SwitchPlayStateEvents this activity posts. Only PlayEvent and PauseEvent cause any action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o) {
        if (o instanceof PlayEvent) {
            play();
        } else if (o instanceof PauseEvent) {
            pause();
        }
    }
}
