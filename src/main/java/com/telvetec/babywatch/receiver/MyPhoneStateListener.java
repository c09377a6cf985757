/*
 * Turns phone call-state changes into EventBus events: a ringing or answered call posts
 * PauseEvent, and a return to idle posts PlayEvent, so subscribers can pause and resume playback
 * around calls. The static listen method registers a new listener with TelephonyManager for
 * call-state changes only.
 */
package com.telvetec.babywatch.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.eventbus.PauseEvent;
import com.telvetec.babywatch.eventbus.PlayEvent;

import org.greenrobot.eventbus.EventBus;

public class MyPhoneStateListener extends PhoneStateListener {

    /**
     * 通话状态的改变
     * 电话状态：
     * CALL_STATE_IDLE 无任何状态时
     * CALL_STATE_OFFHOOK　接起电话时
     * CALL_STATE_RINGING　电话进来时
     **/
    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Any other state value posts nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                LogUtils.i("MyPhoneStateListener.CALL_STATE_IDLE");
                EventBus.getDefault().post(new PlayEvent());
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtils.i("MyPhoneStateListener.CALL_STATE_OFFHOOK");
                EventBus.getDefault().post(new PauseEvent());
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                LogUtils.i("MyPhoneStateListener.CALL_STATE_RINGING");
                EventBus.getDefault().post(new PauseEvent());
                break;
        }

    }

    /**
     * 调用Listener
     **/
    public static void listen(Context context) {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each call registers a fresh instance and keeps no reference to it, so calling listen
        // twice gives two listeners and every event is posted twice.
        mTm.listen(new MyPhoneStateListener(), LISTEN_CALL_STATE);
    }

}
