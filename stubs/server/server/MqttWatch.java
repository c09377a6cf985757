// 厂商服务器的替身（测试用）：MQTT 部分和手表的替身。
// 内嵌一个真实的 MQTT 服务器（Moquette），只监听 127.0.0.1。
// 服务器把推送发到 mobile/{用户id}/...，由 App 连上后自己订阅（客户端 id 即登录令牌）。
// App 发来的 server/mobile/chat 在这里处理（server/mobile/heartbeat 收下不用）。
// 手表替身：收到命令后稍等片刻，按手表自己的状态（位置、电量、话费）发出手表上报会引起的推送。
package server;

import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class MqttWatch extends AbstractInterceptHandler {

    /** 手表收到命令到上报结果的时间 */
    private static final long WATCH_DELAY_MS = 300;

    private final Store store;
    private Server broker;
    private int port;
    private ScheduledExecutorService watchLoop;

    MqttWatch(Store store) {
        this.store = store;
    }

    void start() throws IOException {
        IOException last = null;
        for (int i = 0; i < 5; i++) {
            int p;
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                p = s.getLocalPort();
            }
            Properties props = new Properties();
            props.setProperty("host", "127.0.0.1");
            props.setProperty("port", String.valueOf(p));
            props.setProperty("persistence_enabled", "false");
            props.setProperty("telemetry_enabled", "false");
            props.setProperty("allow_anonymous", "true");
            Server server = new Server();
            try {
                server.startServer(new MemoryConfig(props), Collections.singletonList(this));
                broker = server;
                port = p;
                watchLoop = Executors.newSingleThreadScheduledExecutor();
                return;
            } catch (IOException | RuntimeException e) {
                last = e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }
        throw last;
    }

    void stop() {
        if (watchLoop != null) {
            watchLoop.shutdownNow();
        }
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    int port() {
        return port;
    }

    // ------------------------------------------------------------------ 推送

    /** 发到 mobile/{userId}/{suffix}，内容为 {"success":true,"data":...} */
    void push(int userId, String suffix, JsonObject data) {
        publish("mobile/" + userId + "/" + suffix, envelope(data));
    }

    void publish(String topic, String payload) {
        if (broker == null) {
            return;
        }
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build(), "server");
    }

    /** 通知（Notice），code 见 App 的 NotifyCode */
    void notice(int userId, int code, String message, Store.Watch w) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("avatar", w.avatar);
        o.addProperty("watche_user_id", w.id);
        push(userId, "notify", o);
    }

    /** 发给手表管理员的绑定申请 */
    void approveRequest(Store.Care c) {
        Store.Care admin = store.admin(c.watchId);
        if (admin == null) {
            return;
        }
        JsonObject o = new JsonObject();
        o.add("user", store.json(store.users.get(c.userId)));
        o.add("care", store.json(c));
        push(admin.userId, "care/approve", o);
    }

    // ------------------------------------------------------------------ 拦截 App 发来的消息

    @Override
    public String getID() {
        return "stub-server";
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        try {
            String payload = msg.getPayload().toString(StandardCharsets.UTF_8);
            String topic = msg.getTopicName();
            synchronized (store) {
                if ("server/mobile/chat".equals(topic)) {
                    phoneChat(msg.getClientID(), store.gson.fromJson(payload, JsonObject.class));
                }
            }
        } catch (RuntimeException e) {
            System.err.println("stub server: bad message on " + msg.getTopicName() + ": " + e);
        } finally {
            msg.getPayload().release();
        }
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        System.err.println("stub server: broker session loop error: " + error);
    }

    /** App 发来的聊天：编号、保存、发给会话的每个手机成员（含发送者本人）并交给手表 */
    private void phoneChat(String clientId, JsonObject msg) {
        Store.User sender = store.userByToken(clientId);
        if (sender == null || !msg.has("chat_id")) {
            return;
        }
        msg.remove("baseObjId");
        msg.remove("id");
        String chatId = msg.get("chat_id").getAsString();
        List<Integer> recipients = new ArrayList<>();
        Store.Watch w;
        if (chatId.startsWith("g")) {
            w = store.watches.get(Integer.parseInt(chatId.substring(1)));
            if (w == null || store.care(sender.id, w.id) == null || store.care(sender.id, w.id).status != 1) {
                return;
            }
            for (Store.User u : store.members(w.id)) {
                recipients.add(u.id);
            }
        } else if (chatId.startsWith("p")) {
            String[] ids = chatId.substring(1).split("_");
            int userId = Integer.parseInt(ids[0]);
            w = store.watches.get(Integer.parseInt(ids[1]));
            Store.Care c = w == null ? null : store.care(userId, w.id);
            if (userId != sender.id || c == null || c.status != 1) {
                return;
            }
            recipients.add(userId);
        } else {
            return;
        }
        if (msg.has("chat_time") && msg.get("chat_time").getAsString().matches("\\d+")) {
            store.chatTimeMillis = true;
        }
        msg.addProperty("msg_id", String.valueOf(store.newId()));
        String payload = envelope(msg);
        for (int userId : recipients) {
            publish("mobile/" + userId + "/chat", payload);
        }
        w.commands.add("chat:" + msg.get("msg_id").getAsString());
    }

    private static String envelope(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return o.toString();
    }

    // ------------------------------------------------------------------ 手表的替身

    /** 手表在家庭群里发出的消息，发给所有绑定了这块手表的用户 */
    JsonObject watchMessage(Store.Watch w, int msgType, String content, String image) {
        long now = System.currentTimeMillis();
        JsonObject msg = new JsonObject();
        msg.addProperty("msg_id", String.valueOf(store.newId()));
        msg.addProperty("chat_id", "g" + w.id);
        msg.addProperty("sender_id", w.id);
        msg.addProperty("sender_type", 1);
        msg.addProperty("sender_time", String.valueOf(now));
        msg.addProperty("sender_name", w.nickname);
        msg.addProperty("sender_avatar", w.avatar);
        msg.addProperty("watche_user_id", w.id);
        msg.addProperty("watche_user_name", w.nickname);
        msg.addProperty("type", 0);
        msg.addProperty("content", content);
        msg.addProperty("msg_type", msgType);
        msg.addProperty("image", image);
        msg.addProperty("video", "");
        msg.addProperty("video_duration", 0);
        msg.addProperty("chat_time", store.chatTime(now));
        msg.addProperty("emoji", -1);
        msg.addProperty("call_name", "");
        String payload = envelope(msg);
        for (Store.User u : store.members(w.id)) {
            publish("mobile/" + u.id + "/chat", payload);
        }
        return msg;
    }

    /** 手表稍后执行（在锁内） */
    void later(Runnable action) {
        watchLoop.schedule(() -> {
            synchronized (store) {
                action.run();
            }
        }, WATCH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** 手表上报当前位置：记入轨迹，推送给绑定的用户，并检查电子围栏 */
    void reportLocation(Store.Watch w) {
        Store.Position p = store.addPosition(w, System.currentTimeMillis());
        JsonObject o = new JsonObject();
        o.addProperty("watche_user_id", w.id);
        o.addProperty("lng", p.lng);
        o.addProperty("lat", p.lat);
        o.addProperty("type", p.type);
        o.addProperty("battery", w.battery);
        for (Store.User u : store.members(w.id)) {
            push(u.id, "location", o);
        }
        checkFences(w);
    }

    /** 围栏按 GCJ-02 保存，手表位置是 BD-09，先换算再量距离；进出变化时在群里发围栏消息 */
    private void checkFences(Store.Watch w) {
        for (Store.Fence f : store.fences) {
            if (f.watchId != w.id) {
                continue;
            }
            boolean inside = inside(f, w);
            if (inside != f.inside && w.fenceEnable == 1) {
                JsonObject c = new JsonObject();
                c.addProperty("name", f.name);
                c.addProperty("status", inside ? 1 : 0);
                watchMessage(w, 7, c.toString(), "");
            }
            f.inside = inside;
        }
    }

    static boolean inside(Store.Fence f, Store.Watch w) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = w.lng - 0.0065;
        double y = w.lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double lng = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        double dLat = Math.toRadians(lat - f.lat);
        double dLng = Math.toRadians(lng - f.lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(f.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double meters = 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return meters <= f.distance;
    }

    /** 抓拍：手表拍一张照片（占位图）发到家庭群 */
    void capture(Store.Watch w) {
        w.captures++;
        int color = (w.color + w.captures * 0x203040) & 0xFFFFFF;
        String url = store.saveFile("capture_" + w.id + "_" + w.captures + ".png", "image/png", Store.png(color, false));
        watchMessage(w, 5, "", url);
    }

    /** 话费查询：手表把运营商回复的短信内容发到家庭群 */
    void fee(Store.Watch w) {
        watchMessage(w, 4, "尊敬的客户，您的号码" + w.mobile + "当前余额为" + w.balance + "元。", "");
    }

    /** 开机或关机：在线状态消息和上线/下线推送 */
    void power(Store.Watch w, boolean on) {
        w.online = on ? 1 : 0;
        // 先发状态消息再发上下线推送：App 收到手表的聊天消息会把手表置为在线
        watchMessage(w, 9, on ? "1" : "0", "");
        JsonObject o = new JsonObject();
        o.addProperty("type", 0);
        o.addProperty("user_id", w.id);
        for (Store.User u : store.members(w.id)) {
            push(u.id, on ? "online" : "offline", o);
        }
    }

    void battery(Store.Watch w, int level) {
        w.battery = level;
        JsonObject o = new JsonObject();
        o.addProperty("watche_user_id", w.id);
        o.addProperty("battery", level);
        for (Store.User u : store.members(w.id)) {
            push(u.id, "battery", o);
        }
    }

    void sos(Store.Watch w) {
        store.addPosition(w, System.currentTimeMillis());
        JsonObject c = new JsonObject();
        c.addProperty("address", Store.address(w.lat, w.lng));
        c.addProperty("lat", w.lat);
        c.addProperty("lng", w.lng);
        watchMessage(w, 8, c.toString(), "");
    }
}
