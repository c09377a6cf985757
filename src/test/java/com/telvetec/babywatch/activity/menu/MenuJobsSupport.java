package com.telvetec.babywatch.activity.menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.litepal.LitepalHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * 菜单各项工作的测试共用：其他账号在服务器上直接做事（同一进程里只有一个 App），
 * App 登录后打开首页，从抽屉菜单进入界面，点对话框按钮。
 */
final class MenuJobsSupport {

    static final String PASSWORD = "654321";
    static final int WATCH_A = 5001;
    static final int WATCH_B = 5002;
    static final int WATCH_C = 5003;

    private final StubServer server;
    private final List<ServiceController<? extends Service>> mServices = new ArrayList<>();

    MenuJobsSupport(StubServer server) {
        this.server = server;
    }

    void stopServices() {
        for (ServiceController<? extends Service> s : mServices) {
            s.destroy();
        }
    }

    // ------------------------------------------------------------------ 服务器上的其他账号

    /** 通过服务器的 HTTP 接口注册一个新账号，返回它的令牌 */
    String register(String mobile) {
        JsonObject code = post("v1/sms/verifycode/send", null, new FormBody.Builder()
                .add("countryCode", "+86").add("mobile", mobile).build());
        JsonObject reply = post("v1/register", null, new FormBody.Builder()
                .add("countryCode", "+86").add("mobile", mobile).add("password", PASSWORD)
                .add("code", code.getAsJsonObject("data").get("code").getAsString()).build());
        return reply.getAsJsonObject("data").getAsJsonObject("session").get("token").getAsString();
    }

    /** 用绑定码申请绑定，返回绑定关系 */
    JsonObject bind(String token, String code) {
        return post("v1/user/care", token, new FormBody.Builder().add("userid", "0").add("qrcode", code).build())
                .getAsJsonObject("data");
    }

    /** 种子账号（5001 的管理员）的令牌 */
    String seededToken() {
        JsonObject reply = post("v1/login", null, new FormBody.Builder().add("countryCode", "+" + server.seededCountryCode())
                .add("mobile", server.seededPhone()).add("password", server.seededPassword()).build());
        return reply.getAsJsonObject("data").getAsJsonObject("session").get("token").getAsString();
    }

    /** 新账号绑定 5001，管理员（种子账号）同意：一个普通家庭成员 */
    void memberOfWatchA(String mobile) {
        JsonObject care = bind(register(mobile), server.bindCode(WATCH_A));
        post("v1/user/care/approve", seededToken(), new FormBody.Builder().add("userid", "0")
                .add("careid", care.get("id").getAsString()).add("approve", "1").build());
    }

    /** 服务器上保存的手表资料（以种子账号读取） */
    JsonObject watchOnServer(int watchId) {
        return get("v1/watche/user/" + watchId, seededToken()).getAsJsonObject("data");
    }

    /** 服务器上的一个列表（以种子账号读取 5001 的） */
    List<JsonObject> listOnServer(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : get(path + "?watcheUserId=" + WATCH_A + "&userid=0&page=0", seededToken()).getAsJsonArray("data")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject post(String path, String token, FormBody body) {
        return JobTestSupport.serverCall(new Request.Builder().url(server.baseUrl() + path).post(body), token);
    }

    JsonObject get(String path, String token) {
        return JobTestSupport.serverCall(new Request.Builder().url(server.baseUrl() + path), token);
    }

    // ------------------------------------------------------------------ App

    /** 在 App 上登录（与登录页相同：登录，再取 MQTT 配置） */
    void signIn(String mobile, String password) {
        ApiHelper.login("+86", mobile, password, null);
        JobTestSupport.idleUntil(() -> LitepalHelper.getTokenRaw() != null, 10000);
        ApiHelper.getMqttConfig(null);
        JobTestSupport.idleUntil(() -> LitepalHelper.getMqttConfig() != null, 10000);
    }

    void signInSeeded() {
        signIn(server.seededPhone(), server.seededPassword());
    }

    /** 打开启动页（首页），等它取到当前手表，菜单随之刷新 */
    HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 15000);
        JobTestSupport.idleFor(300);
        return home;
    }

    /** 宿主的活：建出首页启动的服务（MQTT），等它连上 */
    void startServices() {
        mServices.addAll(JobTestSupport.startServices());
    }

    /** 点抽屉菜单里的一项，建出它启动的界面 */
    static <T extends Activity> T open(Activity home, int menuId, Class<T> expected) {
        click(home, menuId);
        return next(home, expected);
    }

    /** 点菜单项打开界面，等它开头的请求回来（等待框关掉） */
    static <T extends Activity> T openSynced(Activity home, int menuId, Class<T> expected) {
        T screen = open(home, menuId, expected);
        Dialog wait = ShadowDialog.getLatestDialog();
        JobTestSupport.idleUntil(() -> !wait.isShowing(), 10000);
        return screen;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** 点一个控件（ButterKnife 的防连点在主线程上复位） */
    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    static void clickDialog(int which) {
        click(dialog().getButton(which));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 等一条提示出现 */
    static void waitToast(String text) {
        JobTestSupport.idleUntil(() -> text.equals(toast()), 10000);
    }

    /** 列表的第 position 行（先让列表按当前数据排好） */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** 在一个控件树里找第一个 cls 类型的控件 */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 在一个控件树里找显示 text 的控件 */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
