/*
 * An Android Service that owns one MQTTProxy for its lifetime: onCreate builds it and starts the
 * reconnect loop, and onDestroy stops it. Connection reports from the proxy arrive on handler,
 * which updates the app's connected flag, posts NetworkConnectStateEvent, and starts or stops a
 * two-minute heartbeat loop run by mHandler. EventBus events drive chat sending, unsubscribing and
 * logout. The service also binds RemoteService, binds it again after it dies unless a logout was
 * seen, and on logout sends it a message with isLogout set.
 */
package com.telvetec.babywatch.mqtt;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.ProcessService;
import com.telvetec.babywatch.eventbus.LogoutEvent;
import com.telvetec.babywatch.eventbus.NetworkConnectStateEvent;
import com.telvetec.babywatch.eventbus.SendChatEvent;
import com.telvetec.babywatch.eventbus.UnSubscribeEvent;
import com.telvetec.babywatch.utils.BamToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MqttService extends Service {
    /**
     * Counts failed connects while a network is present and is reset to 0 on every success.
     */
    private int CONNECT_FAIL_COUNT = 0;

    private final String TAG = "MqttService";
    private MqttBinder binder;
    private MqttConn conn;
    /**
     * Once set by a successful logout, this stops MqttConn from restarting RemoteService when it
     * dies.
     */
    private boolean isLogout = false;
    /**
     * Stays null until RemoteService connects, which only happens when the service was started
     * rather than only bound.
     */
    private Messenger mMessenger;
    /**
     * Holds the result of the latest bindService call, so onDestroy unbinds only when a bind was
     * accepted.
     */
    private boolean isBound;

    private MQTTProxy mqttProxy;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "==========>> start onCreate");
        EventBus.getDefault().register(this);
        // The handler field is already built here, since field initializers run when the service
        // object is constructed, before onCreate.
        mqttProxy = new MQTTProxy(this, handler);
        mqttProxy.startReconnect();
        binder = new MqttBinder();
        // conn must exist before onStartCommand binds with it; Android always calls onCreate
        // before the first onStartCommand.
        if (conn == null) {
            conn = new MqttConn();
        }
        isLogout = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command binds again, and isBound keeps only the latest result.
        isBound = bindService(new Intent(this, RemoteService.class), conn, Context.BIND_IMPORTANT);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "==========>> onDestroy");
        EventBus.getDefault().unregister(this);
        // Drops any pending heartbeat so the loop does not keep a stopped service sending.
        mHandler.removeMessages(0);
        if (isBound) {
            unbindService(conn);
        }
        mqttProxy.destroy();
    }

    /**
     * Taking Object means every event posted on the default bus lands here and is filtered by
     * instanceof; it runs on the main thread, so chat publishing is moved to a new thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        if (object instanceof SendChatEvent) {
            SendChatEvent event = (SendChatEvent) object;
            String chatContent = (String) event.getObj();
            sendChat(chatContent);
        } else if (object instanceof UnSubscribeEvent) {
            UnSubscribeEvent event = (UnSubscribeEvent) object;
            String nowTopic = (String) event.getObj();
            unsubscribe(nowTopic);
        } else if(object instanceof LogoutEvent){
            LogoutEvent event = (LogoutEvent) object;
            if(event.isSuccess()){
                //通知远程服务已退出登录
                isLogout = true;
               // The message uses what 1 with isLogout true in its data, and replyTo lets the
               // remote side answer through messenger.
               Message msg = Message.obtain(null, 1);
                Bundle data = new Bundle();
                data.putBoolean("isLogout", true);
                msg.replyTo = messenger;
                msg.setData(data);
                try {
                    // Null until the remote service is connected (only started services bind it).
                    if (mMessenger != null) {
                        mMessenger.send(msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Handles replies from RemoteService; what 2 is accepted and ignored, and anything else goes
     * to the default handling.
     */
    private static class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            //消息处理
            switch (msg.what) {
                case 2:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private Messenger messenger = new Messenger(new MessengerHandler());

    /**
     * The binder returned by onBind only reports the service name.
     */
    class MqttBinder extends ProcessService.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return "MqttService";
        }
    }

    /**
     * Publishing can block on the network, so each chat gets its own thread instead of the main
     * thread.
     */
    public void sendChat(final String content) {
        new Thread() {
            @Override
            public void run() {
                if (mqttProxy != null) {
                    mqttProxy.sendChat(content);
                }
            }
        }.start();
    }

    public void unsubscribe(String topic){
        if(mqttProxy != null){
            mqttProxy.unsubscribe(topic);
        }
    }


    /**
     * 循环发送心跳
     */
    private Handler mHandler = new Handler() {
        // Each message 0 sends one heartbeat on a new thread and then queues the next message 0
        // after 120,000 ms (2 × 60 × 1000), forming a loop that STATE_CONNECT_SUCCESS starts and a
        // failure or loss stops.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new Thread() {
                @Override
                public void run() {
                    mqttProxy.sendHeartbeat();
                    mHandler.sendEmptyMessageDelayed(0, 2 * 60 * 1000);
                }
            }.start();
        }
    };

    /**
     * 网络连接状态处理
     */
    private Handler handler = new Handler() {
        // Runs on the main thread, because both handlers take the looper of the thread that builds
        // the service.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MQTTProxy.STATE_CONNECT_SUCCESS:
                    ((MyApp) MyApp.getInstance().getApplicationContext()).setIsMqttConnect(true);
                    postEvent(new NetworkConnectStateEvent());

                    // Each successful connect starts the heartbeat loop with an immediate send.
                    mHandler.sendEmptyMessage(0);
                    CONNECT_FAIL_COUNT = 0;
                    break;
                case MQTTProxy.STATE_MESSAGE_ARRIVED:
                    break;
                case MQTTProxy.STATE_CONNECT_FAIL:
                    ((MyApp) MyApp.getInstance().getApplicationContext()).setIsMqttConnect(false);
                    postEvent(new NetworkConnectStateEvent());

                    // Retrying is left to the proxy's 10-second scheduled check, so this branch
                    // only stops heartbeats.
                    mHandler.removeMessages(0);
                    //Mqtt连接服务器失败,不需要处理,等轮训处理
                    if(NetworkUtils.isConnected()){
                        CONNECT_FAIL_COUNT++;
                    }
                    break;
                case MQTTProxy.STATE_CONNECT_LOST:
                    ((MyApp) MyApp.getInstance().getApplicationContext()).setIsMqttConnect(false);
                    postEvent(new NetworkConnectStateEvent());

                    // The heartbeat chain stops here; the next connect starts one again.
                    mHandler.removeMessages(0);
                    BamToast.show("连接断开，系统正在重连");

                    break;
                case MQTTProxy.STATE_DELIVERY_COMPLETE:
                    LogUtils.i("MQTT消息发送成功");
                    break;
            }
        }
    };

    class MqttConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "MqttService连接远程服务成功 --------");
            // Wrapping the binder in a Messenger lets the logout branch send it messages.
            mMessenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "RemoteService killed--------");
            // A killed RemoteService is started and bound again unless a logout has been handled.
            if (!isLogout) {
                MqttService.this.startService(new Intent(MqttService.this, RemoteService.class));
                MqttService.this.bindService(new Intent(MqttService.this, RemoteService.class), conn, Context.BIND_IMPORTANT);
            }
        }
    }

    private static void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }
}
