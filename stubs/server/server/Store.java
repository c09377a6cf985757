// 厂商服务器的替身（测试用）：服务器在内存中保存的全部状态。
// 用户、令牌、验证码、手表、绑定关系、通讯录、闹钟、课堂隐身、围栏、轨迹、会话、表情和上传的文件。
// 初始数据来自类路径上的 server/seed.json，其余都由 App 的请求产生。
// 所有读写都在本对象的锁内进行（HTTP 线程和 MQTT 线程共用）。
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Store {

    static final class User {
        int id;
        String countryCode;
        String mobile;
        String password;
        String nickname;
        String avatar;
        String phone;
        String phoneCountryCode;
        int socialSource;
        String wechatId;
        String createdAt;
    }

    static final class Watch {
        int id;
        String bindCode;
        String imei;
        String nickname;
        String name;
        String countryCode;
        String mobile;
        int sex;
        int age;
        int grade;
        float weight;
        float height;
        String birthday;
        String province;
        String city;
        String area;
        String avatar;
        int volume;
        int locationMode;
        int anycall;
        int fenceEnable = 1;
        int online;
        int battery;
        double lat;
        double lng;
        int locationType;
        String softVersion;
        int camera;
        String balance;
        int color;
        String openTime;
        String closeTime;
        int openStatus;
        int closeStatus;
        int powerSwitchId;
        int captures;
        // 手表收到的命令、配置和聊天消息（手表替身的记录）
        List<String> commands = new ArrayList<>();
    }

    /** 绑定关系（BindRelationship） */
    static final class Care {
        int id;
        int userId;
        int watchId;
        int role;
        int status;
        String callName;
        int selected;
        String createdAt;
        String updatedAt;
    }

    /** 属于一块手表、有编号的记录（通讯录、闹钟、课堂隐身时段、围栏） */
    static class OfWatch {
        int id;
        int watchId;
    }

    static final class Book extends OfWatch {
        int userId;
        int role;
        String callName;
        String nickname;
        String mobile;
        String countryCode;
        String avatar;
        int type;
    }

    static final class Alarm extends OfWatch {
        String week;
        String time;
        int bell;
        int status;
        String name;
    }

    static final class Invisible extends OfWatch {
        String week;
        String startTime;
        String endTime;
        int status;
    }

    static final class Fence extends OfWatch {
        String name;
        double lng;
        double lat;
        int distance;
        String address;
        boolean inside;
    }

    static final class Position {
        int id;
        int watchId;
        long time;
        double lat;
        double lng;
        int type;
        int locationMode;
        String location;
        String address;
    }

    static final class FileItem {
        String type;
        byte[] data;
    }

    final Gson gson = new Gson();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<Integer, Watch> watches = new LinkedHashMap<>();
    final List<Care> cares = new ArrayList<>();
    final List<Book> books = new ArrayList<>();
    final List<Alarm> alarms = new ArrayList<>();
    final List<Invisible> invisibles = new ArrayList<>();
    final List<Fence> fences = new ArrayList<>();
    final List<Position> positions = new ArrayList<>();
    final Map<String, Integer> conversationIds = new HashMap<>();
    final List<JsonObject> emojiPackages = new ArrayList<>();
    final Map<String, FileItem> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    /** 例如 http://127.0.0.1:1234/ ，文件地址 = root + "files/" + 名字 */
    String root;
    /** 从手机消息里看到的 chat_time 是否为毫秒数 */
    boolean chatTimeMillis;
    /** 厂商发布的最新版本（版本、说明、是否强制、下载地址）；null 时升级检查答客户端自己的版本 */
    JsonObject release;
    private int nextUserId = 1001;
    private int nextWatchId = 5001;
    private int nextId = 1;

    int newId() {
        return nextId++;
    }

    int newUserId() {
        return nextUserId++;
    }

    // ------------------------------------------------------------------ 初始数据

    void loadSeed(String resource) throws IOException {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("missing " + resource);
            }
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement e : seed.getAsJsonArray("watches")) {
            JsonObject o = e.getAsJsonObject();
            Watch w = new Watch();
            w.id = nextWatchId++;
            w.bindCode = str(o, "bind_code");
            w.imei = str(o, "imei");
            w.nickname = str(o, "nickname");
            w.name = str(o, "name");
            w.countryCode = str(o, "country_code");
            w.mobile = str(o, "mobile");
            w.sex = o.get("sex").getAsInt();
            w.age = o.get("age").getAsInt();
            w.grade = o.get("grade").getAsInt();
            w.weight = o.get("weight").getAsFloat();
            w.height = o.get("height").getAsFloat();
            w.birthday = str(o, "birthday");
            w.province = str(o, "province");
            w.city = str(o, "city");
            w.area = str(o, "area");
            w.volume = o.get("volume").getAsInt();
            w.locationMode = o.get("location_mode").getAsInt();
            w.online = o.get("online").getAsInt();
            w.battery = o.get("battery").getAsInt();
            w.lat = o.get("lat").getAsDouble();
            w.lng = o.get("lng").getAsDouble();
            w.locationType = o.get("location_type").getAsInt();
            w.softVersion = str(o, "soft_version");
            w.camera = o.get("camera").getAsInt();
            w.balance = str(o, "balance");
            w.color = Integer.parseInt(str(o, "color").substring(1), 16);
            JsonObject power = o.getAsJsonObject("power");
            w.openTime = str(power, "openTime");
            w.closeTime = str(power, "closeTime");
            w.openStatus = power.get("openStatus").getAsInt();
            w.closeStatus = power.get("closeStatus").getAsInt();
            w.powerSwitchId = newId();
            w.avatar = saveFile("avatar_w" + w.id + ".png", "image/png", png(w.color, true));
            watches.put(w.id, w);
            addPosition(w, System.currentTimeMillis());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "country_code"), str(o, "mobile"), str(o, "password"));
            u.nickname = str(o, "nickname");
            for (JsonElement a : o.getAsJsonArray("admin_of")) {
                Watch w = new ArrayList<>(watches.values()).get(a.getAsInt());
                Care c = addCare(u, w, 1, 1);
                c.callName = str(o, "call_name");
                addBook(w, u, 1, c.callName);
            }
        }
        int pkgIndex = 0;
        for (JsonElement e : seed.getAsJsonArray("emoji_packages")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject pkg = new JsonObject();
            int pid = newId();
            pkg.addProperty("id", pid);
            pkg.addProperty("name", str(o, "name"));
            JsonArray emojis = new JsonArray();
            int n = 0;
            for (JsonElement x : o.getAsJsonArray("emojis")) {
                JsonObject em = x.getAsJsonObject();
                int color = Integer.parseInt(str(em, "color").substring(1), 16);
                String number = String.valueOf(pkgIndex * 100 + (++n));
                JsonObject ex = new JsonObject();
                ex.addProperty("id", newId());
                ex.addProperty("package_id", pid);
                ex.addProperty("name", str(em, "name"));
                ex.addProperty("emoji", number);
                ex.addProperty("emoji_url", saveFile("emoji_" + number + ".png", "image/png", png(color, true)));
                emojis.add(ex);
            }
            pkg.add("emojis", emojis);
            pkg.addProperty("icon", emojis.get(0).getAsJsonObject().get("emoji_url").getAsString());
            emojiPackages.add(pkg);
            pkgIndex++;
        }
        StringBuilder faq = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body>");
        for (JsonElement e : seed.getAsJsonArray("faq")) {
            JsonArray qa = e.getAsJsonArray();
            faq.append("<h3>").append(qa.get(0).getAsString()).append("</h3><p>").append(qa.get(1).getAsString()).append("</p>");
        }
        faq.append("</body></html>");
        saveFile("faq.html", "text/html; charset=utf-8", faq.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ------------------------------------------------------------------ 创建

    User newUser(String countryCode, String mobile, String password) {
        User u = new User();
        u.id = newUserId();
        u.countryCode = countryCode;
        u.mobile = mobile;
        u.password = password;
        u.createdAt = time(System.currentTimeMillis());
        users.put(u.id, u);
        return u;
    }

    String newToken(User u) {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        String token = sb.toString();
        tokens.put(token, u.id);
        return token;
    }

    Care addCare(User u, Watch w, int role, int status) {
        Care c = new Care();
        c.id = newId();
        c.userId = u.id;
        c.watchId = w.id;
        c.role = role;
        c.status = status;
        c.createdAt = c.updatedAt = time(System.currentTimeMillis());
        cares.add(c);
        return c;
    }

    Book addBook(Watch w, User u, int role, String callName) {
        Book b = new Book();
        b.id = newId();
        b.watchId = w.id;
        b.userId = u.id;
        b.role = role;
        b.callName = callName;
        b.nickname = u.nickname;
        b.mobile = u.mobile != null ? u.mobile : u.phone;
        b.countryCode = u.mobile != null ? u.countryCode : u.phoneCountryCode;
        b.avatar = u.avatar;
        books.add(b);
        return b;
    }

    Position addPosition(Watch w, long time) {
        Position p = new Position();
        p.id = newId();
        p.watchId = w.id;
        p.time = time;
        p.lat = w.lat;
        p.lng = w.lng;
        p.type = w.locationType;
        p.locationMode = w.locationMode;
        p.location = (w.locationType == 1 ? "GPS" : w.locationType == 2 ? "WIFI" : "LBS") + " " + w.imei;
        p.address = address(w.lat, w.lng);
        positions.add(p);
        return p;
    }

    /** 由坐标组成的地址文字（替身没有地理编码服务） */
    static String address(double lat, double lng) {
        return String.format(java.util.Locale.US, "北纬%.5f，东经%.5f附近", lat, lng);
    }

    // ------------------------------------------------------------------ 查询

    User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByMobile(String countryCode, String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile) && countryCode.equals(u.countryCode)) {
                return u;
            }
        }
        return null;
    }

    Care care(int userId, int watchId) {
        for (Care c : cares) {
            if (c.userId == userId && c.watchId == watchId) {
                return c;
            }
        }
        return null;
    }

    Care careById(int id) {
        for (Care c : cares) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Care admin(int watchId) {
        for (Care c : cares) {
            if (c.watchId == watchId && c.role == 1 && c.status == 1) {
                return c;
            }
        }
        return null;
    }

    /** 已通过审核、绑定了这块手表的用户 */
    List<User> members(int watchId) {
        List<User> list = new ArrayList<>();
        for (Care c : cares) {
            if (c.watchId == watchId && c.status == 1) {
                list.add(users.get(c.userId));
            }
        }
        return list;
    }

    Book book(int watchId, int userId) {
        for (Book b : books) {
            if (b.watchId == watchId && b.userId == userId && userId != 0) {
                return b;
            }
        }
        return null;
    }

    int conversationId(String chatId) {
        Integer id = conversationIds.get(chatId);
        if (id == null) {
            id = newId();
            conversationIds.put(chatId, id);
        }
        return id;
    }

    // ------------------------------------------------------------------ JSON（键名与 App 的模型一致）

    JsonObject json(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile);
        o.addProperty("phone", u.phone);
        o.addProperty("country_code", u.countryCode);
        o.addProperty("social_source", u.socialSource);
        o.addProperty("created_at", u.createdAt);
        return o;
    }

    JsonObject json(Watch w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", w.id);
        o.addProperty("nickname", w.nickname);
        o.addProperty("name", w.name);
        o.addProperty("country_code", w.countryCode);
        o.addProperty("mobile", w.mobile);
        o.addProperty("sex", w.sex);
        o.addProperty("age", w.age);
        o.addProperty("grade", w.grade);
        o.addProperty("weight", w.weight);
        o.addProperty("height", w.height);
        o.addProperty("birthday", w.birthday);
        o.addProperty("province", w.province);
        o.addProperty("city", w.city);
        o.addProperty("area", w.area);
        o.addProperty("avatar", w.avatar);
        o.addProperty("volume", w.volume);
        o.addProperty("location_mode", w.locationMode);
        o.addProperty("online", w.online);
        o.addProperty("status", w.online);
        o.addProperty("battery", w.battery);
        o.addProperty("lat", w.lat);
        o.addProperty("lng", w.lng);
        o.addProperty("location_type", w.locationType);
        o.addProperty("imei", w.imei);
        o.addProperty("soft_version", w.softVersion);
        o.addProperty("camera", w.camera);
        return o;
    }

    JsonObject json(Care c) {
        User u = users.get(c.userId);
        Watch w = watches.get(c.watchId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("bid", c.id);
        o.addProperty("user_id", c.userId);
        o.addProperty("watche_user_id", c.watchId);
        o.addProperty("country_code", u.mobile != null ? u.countryCode : u.phoneCountryCode);
        o.addProperty("mobile", u.mobile != null ? u.mobile : u.phone);
        o.addProperty("call_name", c.callName);
        o.addProperty("care_country_code", w.countryCode);
        o.addProperty("care_mobile", w.mobile);
        o.addProperty("care_nickname", w.nickname);
        o.addProperty("care_name", w.name);
        o.addProperty("avatar", w.avatar);
        o.addProperty("role", c.role);
        o.addProperty("created_at", c.createdAt);
        o.addProperty("updated_at", c.updatedAt);
        o.addProperty("online", w.online);
        o.addProperty("status", c.status);
        o.addProperty("selected", c.selected);
        o.addProperty("sex", w.sex);
        JsonObject device = new JsonObject();
        device.addProperty("id", w.id);
        device.addProperty("user_id", w.id);
        device.addProperty("soft_version", w.softVersion);
        device.addProperty("camera", w.camera);
        o.add("device", device);
        return o;
    }

    /** 审核列表里的一项（BindRelationshipApprove），id 就是绑定关系的 id */
    JsonObject approveJson(Care c) {
        User u = users.get(c.userId);
        Watch w = watches.get(c.watchId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("bid", c.id);
        o.addProperty("user_id", c.userId);
        o.addProperty("watche_user_id", c.watchId);
        o.addProperty("status", c.status);
        o.addProperty("avatar", u.avatar);
        o.addProperty("call_name", c.callName != null ? c.callName : u.nickname);
        o.addProperty("mobile", u.mobile != null ? u.mobile : u.phone);
        o.addProperty("care_name", w.nickname);
        o.addProperty("care_mobile", w.mobile);
        o.addProperty("created_at", c.createdAt);
        return o;
    }

    JsonObject json(Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("aid", b.id);
        o.addProperty("watche_user_id", b.watchId);
        o.addProperty("user_id", b.userId);
        o.addProperty("role", b.role);
        o.addProperty("call_name", b.callName);
        o.addProperty("nickname", b.nickname);
        o.addProperty("mobile", b.mobile == null ? "0" : b.mobile);
        o.addProperty("country_code", b.countryCode);
        o.addProperty("avatar", b.avatar);
        o.addProperty("type", b.type);
        return o;
    }

    JsonObject json(Alarm a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("aid", a.id);
        o.addProperty("watche_user_id", a.watchId);
        o.addProperty("week", a.week);
        o.addProperty("time", a.time);
        o.addProperty("bell", a.bell);
        o.addProperty("status", a.status);
        o.addProperty("name", a.name);
        return o;
    }

    JsonObject json(Invisible v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("cid", v.id);
        o.addProperty("watche_user_id", v.watchId);
        o.addProperty("week", v.week);
        o.addProperty("startTime", v.startTime);
        o.addProperty("endTime", v.endTime);
        o.addProperty("status", v.status);
        return o;
    }

    JsonObject powerJson(Watch w) {
        JsonObject o = new JsonObject();
        o.addProperty("id", w.powerSwitchId);
        o.addProperty("watche_user_id", w.id);
        o.addProperty("openTime", w.openTime);
        o.addProperty("closeTime", w.closeTime);
        o.addProperty("openStatus", w.openStatus);
        o.addProperty("closeStatus", w.closeStatus);
        return o;
    }

    JsonObject json(Fence f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("fid", f.id);
        o.addProperty("watche_user_id", f.watchId);
        o.addProperty("name", f.name);
        o.addProperty("lng", f.lng);
        o.addProperty("lat", f.lat);
        o.addProperty("distance", f.distance);
        o.addProperty("address", f.address);
        return o;
    }

    JsonObject trackJson(Position p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("watche_user_id", p.watchId);
        o.addProperty("lat", p.lat);
        o.addProperty("lng", p.lng);
        o.addProperty("type", p.type);
        o.addProperty("created_at", time(p.time));
        return o;
    }

    JsonObject detailJson(Position p) {
        JsonObject o = trackJson(p);
        o.addProperty("location_mode", p.locationMode);
        o.addProperty("location", p.location);
        o.addProperty("address", p.address);
        return o;
    }

    /** 群聊：chat_id = g<手表id>；单聊：chat_id = p<用户id>_<手表id> */
    JsonObject conversationJson(Watch w, User u, boolean group) {
        String chatId = group ? "g" + w.id : "p" + u.id + "_" + w.id;
        JsonObject o = new JsonObject();
        o.addProperty("id", conversationId(chatId));
        o.addProperty("chat_id", chatId);
        o.addProperty("type", group ? 0 : 1);
        o.addProperty("chat_topic", group ? w.nickname + "的家庭群" : w.nickname);
        o.addProperty("avatar", w.avatar);
        o.addProperty("watche_user_id", w.id);
        o.addProperty("watche_user_name", w.nickname);
        o.addProperty("user_id", group ? 0 : u.id);
        return o;
    }

    // ------------------------------------------------------------------ 时间

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** 服务器产生的聊天消息沿用手机消息里 chat_time 的格式 */
    String chatTime(long millis) {
        return chatTimeMillis ? String.valueOf(millis) : time(millis);
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(millis));
    }

    // ------------------------------------------------------------------ 文件

    /** 保存文件并返回它的地址 */
    String saveFile(String name, String type, byte[] data) {
        FileItem f = new FileItem();
        f.type = type;
        f.data = data;
        files.put(name, f);
        return root + "files/" + name;
    }

    /** 占位图：一个单色的实心形状（圆形或方形） */
    static byte[] png(int rgb, boolean round) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        if (round) {
            g.fillOval(4, 4, 88, 88);
        } else {
            g.fillRect(0, 0, 96, 96);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
