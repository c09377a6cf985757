/*
 * Keeps MqttService running by binding to it, and restarts and rebinds it whenever that binding
 * drops, unless a logout flag has been received. onStartCommand binds through myConn, and
 * RemoteConn.onServiceDisconnected either starts and rebinds MqttService or, once logged out,
 * stops this service. Clients that bind here get the Messenger's binder, so the only thing they
 * can send is the message MessengerHandler reads to set isLogout. onDestroy undoes the binding
 * only when bindService reported success.
 */
package com.telvetec.babywatch.mqtt;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.telvetec.babywatch.ProcessService;

public class RemoteService extends Service {

    private final String TAG = "RemoteService";
    private RemoteConn myConn;
    private RemoteBinder binder;

    private Messenger messenger;// 与本地数据交互

    /**
     * Written only by MessengerHandler and read in onServiceDisconnected to choose between
     * restarting MqttService and stopSelf; onCreate resets it to false.
     */
    private boolean isLogout = false;// 是否被登出
    /**
     * Holds the result of the latest bindService call; unbindService throws
     * IllegalArgumentException for a connection that is not bound, so onDestroy checks this first.
     */
    private boolean isBound;

    public RemoteService() {
        messenger = new Messenger(new MessengerHandler());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binders get the Messenger rather than RemoteBinder, so incoming calls arrive as messages
        // in MessengerHandler.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "==========>> start onCreate");
        binder = new RemoteBinder();// 实现aidl接口方法

        if (myConn == null) {
            myConn = new RemoteConn();// 监听本地服务是否断开
        }
        isLogout = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent local = new Intent(this, MqttService.class);
        isBound = bindService(local, myConn, Context.BIND_IMPORTANT); // 绑定本地的服务
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "==========>> onDestroy");
        if (isBound) {
            unbindService(myConn);
        }
    }

    class RemoteBinder extends ProcessService.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            return TAG;
        }
    }

    // 远程服务链接，（绑定）完成本地服务拉起
    class RemoteConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "LocalService连接成功--------");
        }

        /**
         * 当LocalService断开时，由RemoteService重新启动并绑定LocalService，
         * 以此达到一个双服务保活的过程
         */

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "LocalService killed--------");
            if (!isLogout) {//用户未登出时
                // LocalService killed 断开连接，则启动LocalService服务，重新绑定
                // 重启MqttService
                startService(new Intent(RemoteService.this, MqttService.class));
                // startService makes MqttService a started service again, and rebinding through
                // the same myConn means a later disconnect reaches this method again.
                bindService(new Intent(RemoteService.this, MqttService.class), myConn, Context.BIND_IMPORTANT);
            } else {
                // 被登出
                stopSelf();
            }

        }

    }

    /**************************** 通信 *****************************/
    // 远程服务给本地服务提供信使，本地服务传递的信息在此接收
    private class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A message with what 1 must carry an "isLogout" boolean in its data Bundle; a
                // missing key reads as false, and every other what value is ignored.
                isLogout = msg.getData().getBoolean("isLogout");
            }
        }
    }

}
