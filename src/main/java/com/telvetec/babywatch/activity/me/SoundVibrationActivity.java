/*
 * Lets the user choose the message ringtone and the SOS alert tone and switch message vibration
 * and sound on or off, storing each choice in the app's shared preferences. onCreate binds the
 * views and attaches the listeners, then setData reads the stored values to restore the switches
 * and the tick beside each chosen tone. Tapping a tone row goes through onClick to setMsgBell or
 * setSOSBell, which save the tone code, play a preview and show only that row's tick. onPause
 * stops any preview that is still playing.
 */
package com.telvetec.babywatch.activity.me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.utils.VoicePlayUtils;
import com.telvetec.babywatch.view.SwitchButton;

public class SoundVibrationActivity extends ScrollerBaseUIActivity implements View.OnClickListener {

    /**
     * This key holds the message tone code, from 0 to 3.
     */
    public static final String MSG_SOUND_TYPE = "msg_sound_type";
    /**
     * This key holds the SOS tone code, from 4 to 7.
     */
    public static final String SOS_SOUND_TYPE = "sos_sound_type";

    public static final int MSG_SOUND_TYPE_DEFALUT = 0;         //短信铃声默认
    public static final int MSG_SOUND_TYPE_DONGDONG = 1;    //短信铃声咚咚
    public static final int MSG_SOUND_TYPE_SHUIPAO = 2;      //短信铃声水泡
    public static final int MSG_SOUND_TYPE_YUYINH = 3;         //短信铃声语音表面

    /**
     * The SOS codes continue from 4, so they never share a value with the message codes 0 to 3.
     */
    public static final int SOS_SOUND_TYPE_DEFALUT = 4;      //SOS警报默认
    public static final int SOS_SOUND_TYPE_CAR = 5;      //SOS警报警车
    public static final int SOS_SOUND_TYPE_ELECTRIC = 6;      //SOS警报电棍
    public static final int SOS_SOUND_TYPE_TRAIN = 7;      //SOS警报火车


    /**
     * These keys store "closed" flags, so true means off. A missing key reads as false, which
     * makes vibration and sound on by default.
     */
    public static final String MSG_VIBRATION_IS_CLOSE = "msg_vibration_is_close";        //短信震动是否关闭
    public static final String MSG_SOUND_IS_CLOSE = "msg_sound_is_close";                       //短信铃声是否关闭

    @BindView(R.id.iv_msg_bell_defalut)
    ImageView iv_msg_bell_defalut;

    @BindView(R.id.iv_msg_bell_dongdong)
    ImageView iv_msg_bell_dongdong;

    @BindView(R.id.iv_msg_bell_shuipao)
    ImageView iv_msg_bell_shuipao;

    @BindView(R.id.iv_msg_bell_yuying)
    ImageView iv_msg_bell_yuying;


    @BindView(R.id.iv_sos_bell_defalut)
    ImageView iv_sos_bell_defalut;

    @BindView(R.id.iv_sos_bell_car)
    ImageView iv_sos_bell_car;

    @BindView(R.id.iv_sos_bell_electric)
    ImageView iv_sos_bell_electric;

    @BindView(R.id.iv_sos_bell_train)
    ImageView iv_sos_bell_train;


    @BindView(R.id.tooggle_msg_vibration)
    SwitchButton tooggle_msg_vibration;         //短信震动
    @BindView(R.id.tooggle_msg_sound)
    SwitchButton tooggle_msg_sound;                     //短信铃声
    /**
     * 保存本地设置
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(getString(R.string.sound_vibration));
        backListener();
        View mView = mInflater.inflate(R.layout.activity_sound_vibration, null);
        addMainView(mView);
        ButterKnife.bind(this, mView);
        initView(mView);

        // This must be assigned before setData, which reads from it straight away.
        sharedPreferences = MyApp.getPreferences();
        setData();
    }

    /**
     * Registers a checked-change listener on each of the two switches and makes this activity the
     * click listener for all eight tone rows.
     */
    private void initView(View mView) {
        tooggle_msg_vibration = (SwitchButton) mView.findViewById(R.id.tooggle_msg_vibration);
        tooggle_msg_vibration.setOnCheckedChangeListener(new MyOnToggleChanged(tooggle_msg_vibration));
        tooggle_msg_sound = (SwitchButton) mView.findViewById(R.id.tooggle_msg_sound);
        tooggle_msg_sound.setOnCheckedChangeListener(new MyOnToggleChanged(tooggle_msg_sound));
        mView.findViewById(R.id.ll_msg_bell_defalut).setOnClickListener(this);
        mView.findViewById(R.id.ll_msg_bell_dongdong).setOnClickListener(this);
        mView.findViewById(R.id.ll_msg_bell_shuipao).setOnClickListener(this);
        mView.findViewById(R.id.ll_msg_bell_yuying).setOnClickListener(this);
        mView.findViewById(R.id.ll_sos_bell_defalut).setOnClickListener(this);
        mView.findViewById(R.id.ll_sos_bell_car).setOnClickListener(this);
        mView.findViewById(R.id.ll_sos_bell_electric).setOnClickListener(this);
        mView.findViewById(R.id.ll_sos_bell_train).setOnClickListener(this);
    }

    /**
     * Restores the screen from preferences without playing any sound. A stored closed flag of true
     * unchecks its switch. Each stored tone code is mapped to its row id and passed to the same
     * setters with isPlay false, which also writes the code back.
     */
    private void setData() {
        //短信震动
        if (sharedPreferences.getBoolean(MSG_VIBRATION_IS_CLOSE, false)) {
            tooggle_msg_vibration.setChecked(false);
        } else {
            tooggle_msg_vibration.setChecked(true);
        }
        //短信铃声
        if (sharedPreferences.getBoolean(MSG_SOUND_IS_CLOSE, false)) {
            tooggle_msg_sound.setChecked(false);
        } else {
            tooggle_msg_sound.setChecked(true);
        }
        //短信声音类型
        int msgType = sharedPreferences.getInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_DEFALUT);
        int sosType = sharedPreferences.getInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_DEFALUT);
        switch (msgType) {
            case MSG_SOUND_TYPE_DEFALUT:    //短信铃声默认
                setMsgBell(R.id.ll_msg_bell_defalut, false);
                break;
            case MSG_SOUND_TYPE_DONGDONG:    //短信铃声咚咚
                setMsgBell(R.id.ll_msg_bell_dongdong, false);
                break;
            case MSG_SOUND_TYPE_SHUIPAO:    //短信铃声水泡
                setMsgBell(R.id.ll_msg_bell_shuipao, false);
                break;
            case MSG_SOUND_TYPE_YUYINH:    //短信铃声语音表面
                setMsgBell(R.id.ll_msg_bell_yuying, false);
                break;
        }
        switch (sosType) {
            case SOS_SOUND_TYPE_DEFALUT:   //SOS警报默认
                setSOSBell(R.id.ll_sos_bell_defalut, false);
                break;
            case SOS_SOUND_TYPE_CAR:        //SOS警报 警车
                setSOSBell(R.id.ll_sos_bell_car, false);
                break;
            case SOS_SOUND_TYPE_ELECTRIC:        //SOS警报 电棍
                setSOSBell(R.id.ll_sos_bell_electric, false);
                break;
            case SOS_SOUND_TYPE_TRAIN:        //SOS警报 火车
                setSOSBell(R.id.ll_sos_bell_train, false);
                break;
        }


    }


    /**
     * There is one instance per switch. It keeps its own switch and picks the preference key from
     * that switch's id, not from the button argument.
     */
    class MyOnToggleChanged implements SwitchButton.OnCheckedChangeListener {

        private SwitchButton toggleButton;

        public MyOnToggleChanged(SwitchButton toggleButton) {
            this.toggleButton = toggleButton;
        }

        @Override
        public void onCheckedChanged(SwitchButton button, boolean isChecked) {

            if (toggleButton.getId() == R.id.tooggle_msg_vibration) { //短信震动
                // The inverse of isChecked is stored because the key records "closed". For
                // example, checked true is saved as false.
                sharedPreferences.edit().putBoolean(MSG_VIBRATION_IS_CLOSE, !isChecked).apply();
            } else if (toggleButton.getId() == R.id.tooggle_msg_sound) { //短信铃声
                sharedPreferences.edit().putBoolean(MSG_SOUND_IS_CLOSE, !isChecked).apply();
            }

        }
    }

    @Override
    public void onClick(View view) {
        // The four message rows share one path and the four SOS rows share another. The clicked
        // row's id passes straight to the setter.
        switch (view.getId()) {
            case R.id.ll_msg_bell_defalut:      //短信铃声默认
            case R.id.ll_msg_bell_dongdong:      //短信铃声咚咚
            case R.id.ll_msg_bell_shuipao:      //短信铃声水泡
            case R.id.ll_msg_bell_yuying:      //短信铃声语音表面
                setMsgBell(view.getId(), true);
                break;
            case R.id.ll_sos_bell_defalut:      //SOS警报默认
            case R.id.ll_sos_bell_car:      //SOS警报警车
            case R.id.ll_sos_bell_electric:      //SOS警报电棍
            case R.id.ll_sos_bell_train:      //SOS警报火车
                setSOSBell(view.getId(), true);
                break;
        }
    }


    /**
     * Maps a message row id to its tone code, saves the code with apply (written asynchronously),
     * plays the matching sound file when isPlay is true, and then shows the tick only on that row.
     * An id that matches no case saves nothing and hides all four ticks.
     */
    private void setMsgBell(int id, boolean isPlay) {
        switch (id) {
            case R.id.ll_msg_bell_defalut:      //短信铃声默认
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_DEFALUT).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_defalut.mp3");
                }
                break;
            case R.id.ll_msg_bell_dongdong:      //短信铃声咚咚
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_DONGDONG).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_dongdong.mp3");
                }
                break;
            case R.id.ll_msg_bell_shuipao:      //短信铃声水泡
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_SHUIPAO).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_shuipao.mp3");
                }
                break;
            case R.id.ll_msg_bell_yuying:      //短信铃声语音表面
                sharedPreferences.edit().putInt(MSG_SOUND_TYPE, MSG_SOUND_TYPE_YUYINH).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("msg_yuying.mp3");
                }
                break;
        }
        // Each tick is compared against id, so a known id leaves exactly one tick visible.
        iv_msg_bell_defalut.setVisibility(id == R.id.ll_msg_bell_defalut ? View.VISIBLE : View.GONE);
        iv_msg_bell_dongdong.setVisibility(id == R.id.ll_msg_bell_dongdong ? View.VISIBLE : View.GONE);
        iv_msg_bell_shuipao.setVisibility(id == R.id.ll_msg_bell_shuipao ? View.VISIBLE : View.GONE);
        iv_msg_bell_yuying.setVisibility(id == R.id.ll_msg_bell_yuying ? View.VISIBLE : View.GONE);

    }


    /**
     * Works the same way as setMsgBell, but for the SOS rows, their codes 4 to 7 and their own
     * sound files.
     */
    private void setSOSBell(int id, boolean isPlay) {
        switch (id) {
            case R.id.ll_sos_bell_defalut:      //SOS警报 默认
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_DEFALUT).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_defalut.mp3");
                }
                break;
            case R.id.ll_sos_bell_car:      //SOS警报 警车
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_CAR).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_car.mp3");
                }
                break;
            case R.id.ll_sos_bell_electric:      //SOS警报 电棍
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_ELECTRIC).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_electric.mp3");
                }
                break;
            case R.id.ll_sos_bell_train:      //SOS警报 火车
                sharedPreferences.edit().putInt(SOS_SOUND_TYPE, SOS_SOUND_TYPE_TRAIN).apply();
                if (isPlay) {
                    VoicePlayUtils.playVoice("sos_train.mp3");
                }
                break;
        }
        // Only the chosen SOS row's tick stays visible, and the other three are hidden.
        iv_sos_bell_defalut.setVisibility(id == R.id.ll_sos_bell_defalut ? View.VISIBLE : View.GONE);
        iv_sos_bell_car.setVisibility(id == R.id.ll_sos_bell_car ? View.VISIBLE : View.GONE);
        iv_sos_bell_electric.setVisibility(id == R.id.ll_sos_bell_electric ? View.VISIBLE : View.GONE);
        iv_sos_bell_train.setVisibility(id == R.id.ll_sos_bell_train ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview when the screen leaves the foreground, for example when the user taps
        // a tone and then presses back.
        VoicePlayUtils.stopPlayVoice();
    }
}
