/*
 * Shared helpers for the menu tests, in two groups. The first group acts as other accounts
 * straight through the stub server's HTTP interface, using OkHttp requests and Gson results. The
 * second group drives the single app in the process. Server reads use the seeded account's token,
 * and listOnServer always reads WATCH_A. home() is meant to follow a sign-in, and every service
 * controller collected by startServices() is destroyed by stopServices().
 */
package com.telvetec.babywatch.activity.menu;

import static com.telvetec.babywatch.JobTestSupport.open;
import static com.telvetec.babywatch.JobTestSupport.toast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.litepal.LitepalHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * 菜单各项工作的测试共用：其他账号在服务器上直接做事（同一进程里只有一个 App），
 * App 登录后打开首页，从抽屉菜单进入界面，点对话框按钮。
 */
final class MenuJobsSupport {

    /**
     * The password given to every account created through register(), and used when those accounts
     * sign in on the app.
     */
    static final String PASSWORD = "654321";
    /**
     * Watch ids on the stub: 5001 belongs to the seeded admin, while 5002 and 5003 start unbound.
     */
    static final int WATCH_A = 5001;
    static final int WATCH_B = 5002;
    static final int WATCH_C = 5003;

    private final StubServer server;
    /**
     * Filled only by startServices; when it stays empty, stopServices does nothing.
     */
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
        return JobTestSupport.register(server, mobile, PASSWORD);
    }

    /** 用绑定码申请绑定，返回绑定关系 */
    JsonObject bind(String token, String code) {
        // The bind request sends userid "0" with the code as qrcode; the binding is the response's
        // "data" object.
        return post("v1/user/care", token, new FormBody.Builder().add("userid", "0").add("qrcode", code).build())
                .getAsJsonObject("data");
    }

    /** 种子账号（5001 的管理员）的令牌 */
    String seededToken() {
        return JobTestSupport.seededToken(server);
    }

    /** 新账号绑定 5001，管理员（种子账号）同意：一个普通家庭成员 */
    void memberOfWatchA(String mobile) {
        JsonObject care = bind(register(mobile), server.bindCode(WATCH_A));
        // The binding's "id" becomes careid, and approve "1" accepts it as the seeded admin, so
        // the account joins as an ordinary member.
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
        // Reads only page 0 of the list, as the seeded admin, for WATCH_A.
        for (JsonElement e : get(path + "?watcheUserId=" + WATCH_A + "&userid=0&page=0", seededToken()).getAsJsonArray("data")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject post(String path, String token, FormBody body) {
        return JobTestSupport.serverCall(new Request.Builder().url(server.baseUrl() + path).post(body), token);
    }

    JsonObject get(String path, String token) {
        // No method is set on the builder, so OkHttp sends a GET.
        return JobTestSupport.serverCall(new Request.Builder().url(server.baseUrl() + path), token);
    }

    // ------------------------------------------------------------------ App

    void signInSeeded() {
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
    }

    /** 打开启动页（首页），等它取到当前手表，菜单随之刷新 */
    HomeActivity home() {
        // setup() takes the activity through its create, start and resume steps.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits up to 15000 for the current watch to be stored locally.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 15000);
        JobTestSupport.idleFor(300);
        return home;
    }

    /** 宿主的活：建出首页启动的服务（MQTT），等它连上 */
    void startServices() {
        mServices.addAll(JobTestSupport.startServices());
    }

    /** 点菜单项打开界面，等它开头的请求回来（等待框关掉） */
    static <T extends Activity> T openSynced(Activity home, int menuId, Class<T> expected) {
        T screen = open(home, menuId, expected);
        // Taken right after opening, so it is the wait dialog the new screen shows for its first
        // request.
        Dialog wait = ShadowDialog.getLatestDialog();
        JobTestSupport.idleUntil(() -> !wait.isShowing(), 10000);
        return screen;
    }

    /** 等一条提示出现 */
    static void waitToast(String text) {
        // The expected text is the receiver of equals, so a missing toast (null) simply keeps the
        // wait going.
        JobTestSupport.idleUntil(() -> text.equals(toast()), 10000);
    }

    /** 列表的第 position 行（先让列表按当前数据排好） */
    static View row(ListView list, int position) {
        // Measures and lays out the list at 720×1280, so rows exist for the current adapter data.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // The index is relative to the first visible row; getChildAt returns null for a row
        // outside the laid-out range.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
