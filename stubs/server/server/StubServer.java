// 厂商服务器的替身（测试用）：启动与停止，以及测试要用的入口。
// HTTP 接口和 MQTT 服务器都只监听 127.0.0.1 的空闲端口。
// 用法：StubServer s = new StubServer().start(); Config.USER_API_URL = s.baseUrl(); ... s.stop();
// 单独运行：main。
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class StubServer {

    private final Store store = new Store();
    private final MqttWatch mqtt = new MqttWatch(store);
    private HttpServer http;

    public StubServer start() {
        try {
            mqtt.start();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", new HttpApi(store, mqtt));
            http.start();
            synchronized (store) {
                store.root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
                store.loadSeed("/server/seed.json");
            }
            return this;
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        mqtt.stop();
    }

    /** 与 Config.USER_API_URL 的格式相同，以 /api/ 结尾 */
    public String baseUrl() {
        return store.root + "api/";
    }

    public String brokerHost() {
        return "127.0.0.1";
    }

    public int brokerPort() {
        return mqtt.port();
    }

    // ------------------------------------------------------------------ 初始账号和手表

    private Store.User seededUser() {
        return store.users.values().iterator().next();
    }

    public String seededPhone() {
        synchronized (store) {
            return seededUser().mobile;
        }
    }

    public String seededPassword() {
        synchronized (store) {
            return seededUser().password;
        }
    }

    public String seededCountryCode() {
        synchronized (store) {
            return seededUser().countryCode;
        }
    }

    public List<Integer> watchIds() {
        synchronized (store) {
            return new ArrayList<>(store.watches.keySet());
        }
    }

    public String bindCode(int watchId) {
        synchronized (store) {
            return watch(watchId).bindCode;
        }
    }

    /** 手表收到的命令、配置和消息（如 "locate"、"find"、"listen:号码"、"config:alarms"、"chat:消息id"） */
    public List<String> watchCommands(int watchId) {
        synchronized (store) {
            return new ArrayList<>(watch(watchId).commands);
        }
    }

    /** 这个手机号（初始账号的区号）收到的最后一个短信验证码，没有则为 null */
    public String smsSentTo(String phone) {
        synchronized (store) {
            return store.verifyCodes.get(seededCountryCode() + ":" + phone);
        }
    }

    /** 改手表的电话号码（空串为没有号码） */
    public void watchNumber(int watchId, String mobile) {
        synchronized (store) {
            watch(watchId).mobile = mobile;
        }
    }

    private Store.Watch watch(int watchId) {
        Store.Watch w = store.watches.get(watchId);
        if (w == null) {
            throw new IllegalArgumentException("no watch " + watchId);
        }
        return w;
    }

    // ------------------------------------------------------------------ 让手表上报（替身手表的入口）

    /** 手表在家庭群里发一条文字消息 */
    public void watchSays(int watchId, String text) {
        synchronized (store) {
            mqtt.watchMessage(watch(watchId), 0, text, "");
        }
    }

    /** 手表在当前位置发出 SOS */
    public void watchSos(int watchId) {
        synchronized (store) {
            mqtt.sos(watch(watchId));
        }
    }

    /** 手表移动到新位置（BD-09 坐标）并上报 */
    public void watchMovesTo(int watchId, double lat, double lng) {
        synchronized (store) {
            Store.Watch w = watch(watchId);
            w.lat = lat;
            w.lng = lng;
            mqtt.reportLocation(w);
        }
    }

    public void watchBattery(int watchId, int level) {
        synchronized (store) {
            mqtt.battery(watch(watchId), level);
        }
    }

    /**
     * 厂商发布新版本（version 为 null 时没有新版本）：之后升级检查答它的版本、说明、是否强制更新，
     * 和安装包的下载地址（安装包放在 /files/ 下）
     */
    public void releaseVersion(String version, String content, boolean force, byte[] apk) {
        synchronized (store) {
            store.release = null;
            if (version != null) {
                store.release = new JsonObject();
                store.release.addProperty("version", version);
                store.release.addProperty("content", content);
                store.release.addProperty("force", force ? 1 : 0);
                store.release.addProperty("app_down_url",
                        store.saveFile("babywatch-" + version + ".apk", "application/vnd.android.package-archive", apk));
            }
        }
    }

    /** 手表开机（上线）或关机（下线） */
    public void watchPower(int watchId, boolean on) {
        synchronized (store) {
            mqtt.power(watch(watchId), on);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = new StubServer().start();
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        System.out.println("HTTP:  " + server.baseUrl());
        System.out.println("MQTT:  tcp://" + server.brokerHost() + ":" + server.brokerPort());
        System.out.println("账号:  +" + server.seededCountryCode() + " " + server.seededPhone() + " / " + server.seededPassword());
        for (int id : server.watchIds()) {
            System.out.println("手表 " + id + " 绑定码: " + server.bindCode(id));
        }
        done.await();
    }
}
