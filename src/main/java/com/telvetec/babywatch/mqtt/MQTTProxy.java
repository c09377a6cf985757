/*
 * Wraps a Paho MqttClient for the signed-in user. It builds the client from the stored token and
 * any stored broker config, and reconnects on a fixed schedule. After each connect it subscribes
 * to the user's wildcard topic, then decodes each incoming message by comparing its topic with
 * per-user topic strings. Connection changes and raw messages go to the Handler passed in as
 * Message objects; decoded results go to local storage through LitepalHelper, to helper classes,
 * or out as EventBus events. The constructor runs init before startReconnect can be called; with
 * no stored token the client stays null, so the scheduled check never connects.
 */
package com.telvetec.babywatch.mqtt;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.activity.interaction.ChatActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.config.MqttConfig;
import com.telvetec.babywatch.api.module.mqtt.Approve;
import com.telvetec.babywatch.api.module.mqtt.Battery;
import com.telvetec.babywatch.api.module.mqtt.MqttServerResponse;
import com.telvetec.babywatch.api.module.mqtt.Notice;
import com.telvetec.babywatch.api.module.mqtt.OnlineOffline;
import com.telvetec.babywatch.api.module.mqtt.UpdateWatchNumber;
import com.telvetec.babywatch.api.module.mqtt.WatchRealTimeInfo;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.chat.ChatHelper;
import com.telvetec.babywatch.chat.UnReadMsgCountHelper;
import com.telvetec.babywatch.eventbus.ChatEvent;
import com.telvetec.babywatch.eventbus.MqttApproveEvent;
import com.telvetec.babywatch.eventbus.MqttLocationEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.AppUtils;
import com.telvetec.babywatch.utils.ChatUtils;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

class MQTTProxy {

    /**
     * These are the Message.what values sent to the handler, and the receiving Handler switches on
     * these exact numbers, so they must stay distinct.
     */
    static final int STATE_CONNECT_SUCCESS = 0;
    static final int STATE_MESSAGE_ARRIVED = 1;
    static final int STATE_CONNECT_FAIL = 2;
    static final int STATE_CONNECT_LOST = 3;
    static final int STATE_DELIVERY_COMPLETE = 4;

    private Context context;
    private Handler handler;

    private String host = "tcp://mqtt.host.example:7000";
    private String userName = "MQTT_USERNAME_PLACEHOLDER";
    private String passWord = "MQTT_PASSWORD_PLACEHOLDER";
    /**
     * Target topic of publish(); being static, it is shared by every instance.
     */
    static String myTopic = "test/topic";
    /**
     * Stays null when init finds no token, which is why connect scheduling, unsubscribe, heartbeat
     * and destroy check it first.
     */
    private MqttClient client;

    private MqttConnectOptions options;
    private ScheduledExecutorService scheduler;

    MQTTProxy(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        init();
    }

    private void init() {
        try {
            // The stored raw token is the MQTT client id; with no token, init returns before
            // creating the client or the options, leaving both null.
            String clientId = LitepalHelper.getTokenRaw();
            if(clientId == null) {
                return;
            }

            MqttConfig mqttConfig = LitepalHelper.getMqttConfig();
            if(mqttConfig != null){
                host = "tcp://"+mqttConfig.getHost()+":"+mqttConfig.getPort();
            }
            LogUtils.i("host = "+host);

            // MemoryPersistence keeps in-flight QoS state only in memory, so it is lost when the
            // process ends.
            client = new MqttClient(host, clientId, new MemoryPersistence());

            options = new MqttConnectOptions();

            // A clean session makes the broker drop subscriptions on every connect, which is why
            // connect subscribes again after each success.
            options.setCleanSession(true); // true:不保留客户端的订阅信息和离线消息
            // The connect attempt gives up after 10 seconds, and the keep-alive ping interval is
            // 180 seconds.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(180);

            if (client != null) {
               // Without this callback, no arrival, loss or delivery would reach handlerMessage or
               // the handler.
               client.setCallback(mqttCallback);
            } else {
                init();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first message and reused for every later one.
     */
    private Gson mGson;

    /**
     * Runs on Paho's callback thread. It first reports a raw text copy to the handler, then drops
     * the message if no user is signed in. Otherwise it builds each expected topic from the
     * MQTTTopics patterns and the user id, and dispatches by exact string equality, so a topic
     * matching none of them is ignored after the raw report.
     */
    private void handlerMessage(String topicName,MqttMessage message){
        // 先把原始消息传递给Handler
        handler.obtainMessage(STATE_MESSAGE_ARRIVED, ("topicName : " + topicName
                + "\nmessage : " + message.toString())).sendToTarget();

        if (LitepalHelper.getUser() == null) {
            return;
        }

        // The id is passed as a String so MessageFormat adds no digit grouping: user 1234 gives
        // mobile/1234/online rather than mobile/1,234/online.
        String topicOnline = MessageFormat.format(MQTTTopics.TOPIC_ONLINE, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicOffline = MessageFormat.format(MQTTTopics.TOPIC_OFFLINE, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicLocation = MessageFormat.format(MQTTTopics.TOPIC_LOCATION, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicChat = MessageFormat.format(MQTTTopics.TOPIC_CHAT, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicNotify = MessageFormat.format(MQTTTopics.TOPIC_NOTIFY, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicCareApprove = MessageFormat.format(MQTTTopics.TOPIC_CARE_APPROVE, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicFee = MessageFormat.format(MQTTTopics.TOPIC_FEE, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicWatchNumberUpdate = MessageFormat.format(MQTTTopics.TOPIC_WATCH_NUMBER_UPDATE, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicWatchBattery = MessageFormat.format(MQTTTopics.TOPIC_WATCH_BATTERY, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicWatchFence = MessageFormat.format(MQTTTopics.TOPIC_WATCH_FENCE, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicWatchSos = MessageFormat.format(MQTTTopics.TOPIC_WATCH_SOS, String.valueOf(LitepalHelper.getUserIdInt()));
        String topicWatchTracks = MessageFormat.format(MQTTTopics.TOPIC_WATCH_TRACKS, String.valueOf(LitepalHelper.getUserIdInt()));


        if (mGson == null) {
            mGson = new Gson();
        }

        // Online and offline share one payload type; which of the two topics matched is passed on
        // as isOnline.
        if (topicName.equals(topicOnline) || topicName.equals(topicOffline)) {
            Type type = new TypeToken<MqttServerResponse<OnlineOffline>>() {
            }.getType();
            MqttServerResponse<OnlineOffline> mqttServerResponse = mGson.fromJson(message.toString(), type);
            boolean isOnline = topicName.equals(topicOnline);
            MQTTHelper.handleOnlineOfflineNotice(mqttServerResponse, isOnline);
        } else if (topicName.equals(topicLocation)) {
            LogUtils.i("手表实时信息,包括手表电量,手表位置信息");
            Type type = new TypeToken<MqttServerResponse<WatchRealTimeInfo>>() {
            }.getType();
            MqttServerResponse<WatchRealTimeInfo> mqttServerResponse = mGson.fromJson(message.toString(), type);

            // Only successful responses touch stored location; a failed response is dropped
            // silently.
            if (mqttServerResponse.isSuccess()) {
                WatchRealTimeInfo locationInfo = mqttServerResponse.getData();
                //判断当前的手表Id
                if (LitepalHelper.getWatchUser() != null && LitepalHelper.getWatchUser().getWatchId() != locationInfo.getWatche_user_id()) {
                    LogUtils.i("不是当前的手表,不更新位置信息");
                    return;
                }

                // Writes longitude, latitude, type and battery for that watch, and
                // MqttLocationEvent is posted only when the helper reports the write succeeded.
                boolean isUpdateSussess = LitepalHelper.updateWatchUserLocation(locationInfo.getWatche_user_id(),
                        locationInfo.getLng(),
                        locationInfo.getLat(),
                        locationInfo.getType(),
                        locationInfo.getBattery()
                );
                if (isUpdateSussess) {
                    LogUtils.i("位置更新成功");
                    //通知界面更新位置
                    postEvent(new MqttLocationEvent());
                } else {
                    LogUtils.i("位置更新失败");
                }
            }
        } else if (topicName.equals(topicChat)) {
            Type type = new TypeToken<MqttServerResponse<ChatMsg>>() {
            }.getType();
            MqttServerResponse<ChatMsg> mqttServerResponse = mGson.fromJson(message.toString(), type);
            ChatMsg chatMsg = mqttServerResponse.getData();

            // The msg_type codes 0 to 9 only choose the log text, with 8 also playing an alert;
            // any other value skips logging but is still stored below.
            switch (chatMsg.getMsg_type()) {
                case 0:
                    LogUtils.i("文本聊天消息 --- " + chatMsg);
                    break;
                case 1:
                    LogUtils.i("图片聊天消息 --- " + chatMsg);
                    break;
                case 2:
                    LogUtils.i("语音聊天消息 --- " + chatMsg);
                    break;
                case 3:
                    LogUtils.i("表情聊天消息 --- " + chatMsg);
                    break;
                case 4:
                    LogUtils.i("话费聊天消息 --- " + chatMsg);
                    break;
                case 5:
                    LogUtils.i("抓拍聊天消息 --- " + chatMsg);
                    break;
                case 6:
                    LogUtils.i("电量聊天消息 --- " + chatMsg);
                    break;
                case 7:
                    LogUtils.i("电子围栏聊天消息 --- " + chatMsg);
                    break;
                case 8:
                    LogUtils.i("SOS聊天消息 --- " + chatMsg);
                    ChatUtils.playAlert();
                    break;
                case 9:
                    LogUtils.i("在线状态聊天消息 --- " + chatMsg);
                    break;
            }


            // A message identified as sent by this user only updates its read and send state; any
            // other is saved, and if it comes from the current watch, that watch is marked online.
            if (ChatHelper.isMeSendThisMsg(mqttServerResponse.getData())) {
                //自己发的, 就更新到数据库
                LitepalHelper.updateChatReadSendState(mqttServerResponse.getData());
            } else {
                //保存聊天消息
                LitepalHelper.saveChatMsg(mqttServerResponse.getData());

                //消息来自当前手表时,把手表置为在线
                if(mqttServerResponse.getData().getWatche_user_id() == LitepalHelper.getWatchUserId()){
                    MyApp.setCurWatchOnlineStatus(true);
                }
            }

            //当前发的聊天Id
            String nowChatId = LitepalHelper.getLastChat().getChat_id();

            //当前在沟通的聊天Id
            String curChatId = UnReadMsgCountHelper.getCurrentChatId();

            LogUtils.i(nowChatId + ":" + curChatId);

            //不在当前聊天界面时记录未读数
            boolean isForeground = AppUtils.isForeground(context, ChatActivity.class.getName());
            // The unread count grows unless the chat screen is in the foreground and already
            // showing this same chat id.
            if(isForeground && curChatId.equals(nowChatId)) {
            } else {
                UnReadMsgCountHelper.saveUnReadMsgCount(nowChatId);
            }

            //缓存视频文件
            ChatHelper.cacheVideo(mqttServerResponse.getData());

            //通知UI聊天记录更新
            postEvent(new ChatEvent());

        } else if (topicName.equals(topicNotify)) {
            Type type = new TypeToken<MqttServerResponse<Notice>>() {
            }.getType();
            MqttServerResponse<Notice> mqttServerResponse = mGson.fromJson(message.toString(), type);
            LogUtils.i("消息通知 mqttServerResponse = " + mqttServerResponse);
            MQTTHelper.handleMqttNotice(mqttServerResponse);
        } else if (topicName.equals(topicCareApprove)) {
            LogUtils.i("绑定关系审核通知");
            Type type = new TypeToken<MqttServerResponse<Approve>>() {
            }.getType();
            MqttServerResponse<Approve> mqttServerResponse = mGson.fromJson(message.toString(), type);
            // The event carries both the success flag and the whole response, so subscribers also
            // learn of failed approvals.
            boolean isSuccess = mqttServerResponse.isSuccess();

            postEvent(new MqttApproveEvent(isSuccess, mqttServerResponse));
        } else if (topicName.equals(topicFee)) {
            // Fee, fence, SOS and track topics are recognised here but only logged; the SOS sound
            // comes from chat msg_type 8 instead.
            LogUtils.i("手表话费");
        } else if (topicName.equals(topicWatchNumberUpdate)) {
            LogUtils.i("手表号码更新");
            // Decoded straight into UpdateWatchNumber rather than a generic wrapper; the watch id
            // arrives as text and is compared with the current id as text, so watch 15 matches
            // "15".
            UpdateWatchNumber updateWatchNumber = mGson.fromJson(message.toString(), UpdateWatchNumber.class);
            if (updateWatchNumber.isSuccess()) {
                String watchId = updateWatchNumber.getData().getWatche_user_id();
                WatchUser watchUser = LitepalHelper.getWatchUser();
                if (watchUser != null) {
                    int nowWatchId = watchUser.getWatchId();
                    if (watchId.equals(nowWatchId + "")) {
                        // On a match the watch record is fetched again from the API with a null
                        // callback.
                        ApiHelper.getWatchUserById(nowWatchId, null);
                    }
                }
            }
        } else if (topicName.equals(topicWatchBattery)) {
            LogUtils.i("手表电量");
            Type type = new TypeToken<MqttServerResponse<Battery>>() {
            }.getType();
            MqttServerResponse<Battery> mqttServerResponse = mGson.fromJson(message.toString(), type);
            MQTTHelper.handleBatteryNotice(mqttServerResponse);
        } else if (topicName.equals(topicWatchFence)) {
            LogUtils.i("电子围栏报警");
        } else if (topicName.equals(topicWatchSos)) {
            LogUtils.i("SOS报警");
        } else if (topicName.equals(topicWatchTracks)) {
            LogUtils.i("历史轨迹");
        }
    }

    /**
     * Starting at once, it checks every 10 seconds and calls connect whenever a client exists but
     * is not connected; it does nothing while client is null.
     */
    void startReconnect() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                if (client != null && !client.isConnected()) {
                    connect();
                }
            }
        }, 0, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the blocking connect on a new thread so the scheduler thread is not held. An exception
     * from connect reports STATE_CONNECT_FAIL, but a failed subscribe is only printed inside
     * subscribe, so success is still reported.
     */
    private void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 客户端Id即登录令牌,不写入日志
                    LogUtils.i("startReconnect");
                    client.connect(options);
                    // 连上后订阅当前用户的全部推送（cleanSession，每次连接都要订阅）
                    subscribe(MessageFormat.format(MQTTTopics.TOPIC_LOGOUT, String.valueOf(LitepalHelper.getUserIdInt())));
                    handler.obtainMessage(STATE_CONNECT_SUCCESS).sendToTarget();
                    LogUtils.i("connect success");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("connect e = " + e);
                    handler.obtainMessage(STATE_CONNECT_FAIL).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Field initializers run before the constructor body, so this is already set when init
     * installs it on the client.
     */
    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            LogUtils.i("connectionLost----------" + cause);
            // The cause travels as the message object; the state code alone tells the receiver the
            // link dropped.
            handler.obtainMessage(STATE_CONNECT_LOST, cause).sendToTarget();
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            LogUtils.i("deliveryComplete---------" + Arrays.toString(token.getTopics()) + ":" + token.isComplete());
            handler.obtainMessage(STATE_DELIVERY_COMPLETE, token).sendToTarget();
        }

        @Override
        public void messageArrived(String topicName, MqttMessage message) throws Exception {
            LogUtils.i("接收的原始消息 --- topicName : " + topicName + "\n" + "message : " + message.toString());
            handlerMessage(topicName, message);
        }
    };

    public void subscribe(String topic) {
        try {
            // QoS 1 means at-least-once delivery, so the same message can reach handlerMessage
            // more than once.
            client.subscribe(topic, 1);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe(String topic) {
        try {
            if(client != null){
                client.unsubscribe(topic);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text only shows a toast; anything else is sent as QoS 0, at most once, to
     * myTopic.
     */
    public void publish(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            MqttMessage message = new MqttMessage(msg.getBytes());
            message.setQos(0);
            client.publish(myTopic, message); // 返回无数据

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void sendChat(String msg) {
        LogUtils.i("发送的消息 sendChat content = " + msg);
        // A new MqttMessage defaults to QoS 1, and the bytes use the platform default charset,
        // which is UTF-8 on Android.
        MqttMessage message = new MqttMessage(msg.getBytes());
        try {
            client.publish(MQTTTopics.TOPIC_SEND_CHAT, message); // 返回无数据
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes the user id string as the payload; it sends nothing when no user is stored or the
     * client is null.
     */
    public void sendHeartbeat() {
        String userId = LitepalHelper.getUserIdStr();
        if (userId == null) {
            return;
        }

        LogUtils.i("sendHeartbeat 发送心跳啦 thread = " + Thread.currentThread().getName());
        MqttMessage message = new MqttMessage(userId.getBytes());
        try {
            if(client != null){
                client.publish(MQTTTopics.TOPIC_SEND_HEARTBEAT, message); // 返回无数据
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (client != null) {
            try {
                // Shutting the scheduler down first stops new connect attempts before the
                // disconnect; a check already running still finishes.
                scheduler.shutdown();
                client.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts on the default bus, so any registered subscriber for that event type receives it.
     */
    private static void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }
}
