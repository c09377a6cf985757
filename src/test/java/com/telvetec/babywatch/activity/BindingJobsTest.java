/*
 * Exercises watch binding and the family-member flows around it, with each test on a fresh
 * StubServer created in start() and stopped in stop(). Screens are built with build(), or with
 * next() when one screen started another, and every controller goes into mBuilt, including a built
 * MqttService, so all of them are destroyed newest first. Other accounts act only over HTTP
 * through post, careList and careOn, while the app's own account signs in through JobTestSupport
 * before home() builds the home screen. Results are then read from toasts, dialogs,
 * LitepalHelper's local records and the server's care list.
 */
package com.telvetec.babywatch.activity;

import static android.os.Looper.getMainLooper;
import static com.telvetec.babywatch.JobTestSupport.click;
import static com.telvetec.babywatch.JobTestSupport.clickDialog;
import static com.telvetec.babywatch.JobTestSupport.text;
import static com.telvetec.babywatch.JobTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.me.SystemMsgActivity;
import com.telvetec.babywatch.activity.menu.BabyInfoActivity;
import com.telvetec.babywatch.activity.menu.BindCodeActivity;
import com.telvetec.babywatch.activity.menu.ContactActivity;
import com.telvetec.babywatch.activity.menu.QrCodeActivity;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.mqtt.MqttService;
import com.telvetec.babywatch.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * 绑定手表和围绕它的家庭成员：绑定、实时审批、系统消息、“我是谁”、切换、解绑、手表二维码。
 * 每个测试用一台新的服务器替身：种子账号是 5001 的管理员，5002、5003 还没有人绑定。
 * 第二个账号通过服务器的 HTTP 接口注册，它的请求也直接发给服务器（同一进程里只有一个 App）。
 */
@RunWith(RobolectricTestRunner.class)
public class BindingJobsTest {

    /**
     * Every account registered here uses this password, so signIn can log an account in by its
     * mobile number alone.
     */
    private static final String PASSWORD = "654321";
    private static final int WATCH_A = 5001;
    private static final int WATCH_B = 5002;
    private static final int WATCH_C = 5003;

    /**
     * An instance field set before each test, so registrations and bindings made in one test never
     * reach another.
     */
    private StubServer server;

    @Before
    public void start() {
        server = JobTestSupport.startServer();
    }

    /** 本测试建出的界面和服务，结束时销毁（EventBus 是进程级的，留下的订阅者会收到下一个测试的事件） */
    private final List<ComponentController<?, ?>> mBuilt = new ArrayList<>();

    @After
    public void stop() {
        // Controllers are destroyed in reverse creation order before the server stops, so no
        // screen or service is still alive when its server goes away.
        for (int i = mBuilt.size() - 1; i >= 0; i--) {
            mBuilt.get(i).destroy();
        }
        server.stop();
    }

    /**
     * Unlike next, this accepts any intent, including null for a plain launch.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mBuilt.add(controller);
        return controller.get();
    }

    // ------------------------------------------------------------------ 帮手

    /** 通过服务器的 HTTP 接口注册一个新账号（先取验证码），返回它的令牌 */
    private String register(String mobile) {
        return JobTestSupport.register(server, mobile, PASSWORD);
    }

    /** 另一个账号（不在这台 App 上）用绑定码申请绑定 */
    private JsonObject bindByHttp(String token, String code) {
        // Sends userid "0" together with the bind code and returns the whole JSON reply; its data
        // object holds the new relationship, whose status seededHasTwoWatches and the QR test
        // check.
        return post("v1/user/care", token, new FormBody.Builder()
                .add("userid", "0").add("qrcode", code).build());
    }

    /** 该账号在服务器上的绑定关系 */
    private JsonArray careList(String token) {
        // Queried with the account's own token, so it lists only that account's relationships.
        return JobTestSupport.serverCall(new Request.Builder().url(server.baseUrl() + "v1/user/care/list?id=0"), token)
                .getAsJsonArray("data");
    }

    /**
     * Linear search by watche_user_id; null means the account has no relationship with that watch,
     * which the refuse and unbind tests depend on.
     */
    private JsonObject careOn(String token, int watchId) {
        for (JsonElement e : careList(token)) {
            if (e.getAsJsonObject().get("watche_user_id").getAsInt() == watchId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject post(String path, String token, FormBody body) {
        return JobTestSupport.serverCall(new Request.Builder().url(server.baseUrl() + path).post(body), token);
    }

    /** 在 App 上以该账号登录（与登录页相同：登录，再取 MQTT 配置） */
    private void signIn(String mobile) {
        JobTestSupport.signIn(mobile, PASSWORD);
    }

    /** 种子账号（5001 的管理员）的令牌，用于在 App 启动前替它在服务器上做事 */
    private String seededToken() {
        return JobTestSupport.seededToken(server);
    }

    /** 打开启动页（清单的启动 activity：首页），等首页按绑定关系取到当前手表或显示绑定入口 */
    private HomeActivity home(boolean hasWatch) {
        // Built with a null intent, as for a plain launch.
        HomeActivity home = build(HomeActivity.class, null);
        if (hasWatch) {
            // Waits for a current watch to be stored only when one is expected; with no watch
            // there is nothing to wait for, so only the fixed idle below applies.
            JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 10000);
        }
        JobTestSupport.idleFor(500);
        return home;
    }

    /** 打开刚启动的界面 */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        // Dequeues from the source activity's own queue, so only a screen started by that activity
        // counts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return build(expected, intent);
    }

    /** 在绑定页输入绑定码并在确认框里点“绑定” */
    private static void typeBindCode(QrCodeActivity screen, String code) {
        click(screen, R.id.btn_input_bind_code);
        ((EditText) screen.findViewById(R.id.et_bind_code)).setText(code);
        click(screen, R.id.btn_bind);
        // The positive button of the confirmation dialog sends the bind request.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static String dialogMessage() {
        // Reads the standard android.R.id.message view of the latest dialog, which holds the
        // dialog's message text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    // ------------------------------------------------------------------ 绑定手表

    @Test
    public void firstBinderFromHomeBecomesAdminAndGetsTheWatch() {
        register("13700000001");
        signIn("13700000001");
        HomeActivity home = home(false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nobind).getVisibility());
        // 没有手表时手表功能的抽屉打不开：drawer_bar 隐藏，也不能滑出
        assertFalse(home.findViewById(R.id.drawer_bar).isShown());
        // The drawer is found by type under the window's decor view, not by id.
        DrawerLayout drawer = JobTestSupport.find(home.getWindow().getDecorView(), DrawerLayout.class);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        click(home, R.id.btn_bind_watch);
        QrCodeActivity screen = next(home, QrCodeActivity.class);
        typeBindCode(screen, server.bindCode(WATCH_B));

        // The first binder of an unbound watch gets it stored as the current watch once the reply
        // arrives.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 10000);
        assertTrue(screen.isFinishing());
        assertEquals(home.getString(R.string.bind_success), toast());
        assertEquals(WATCH_B, LitepalHelper.getWatchUserId());
        BindRelationship care = LitepalHelper.getBindRelationshipByWatchUserId(WATCH_B);
        // Role 1 and status 1 are what this first binder of 5002 must receive, in contrast to the
        // status 0 a later binder gets.
        assertEquals(1, care.getRole());
        assertEquals(1, care.getStatus());
    }

    @Test
    public void laterBinderWaitsForApproval() {
        register("13700000002");
        signIn("13700000002");
        HomeActivity home = home(false);
        click(home, R.id.btn_bind_watch);
        QrCodeActivity screen = next(home, QrCodeActivity.class);
        typeBindCode(screen, server.bindCode(WATCH_A));

        // A pending request still closes the bind screen, so the test waits for it to finish
        // instead of waiting for a current watch.
        JobTestSupport.idleUntil(screen::isFinishing, 10000);
        assertEquals(home.getString(R.string.bind_success_and_wait), toast());
        // Status 0 keeps the relationship pending, so no current watch is set.
        assertEquals(0, LitepalHelper.getLastBindRelationship().getStatus());
        assertNull(LitepalHelper.getWatchUser());
    }

    @Test
    public void unknownCodeShowsTheServersError() {
        register("13700000003");
        signIn("13700000003");
        HomeActivity home = home(false);
        click(home, R.id.btn_bind_watch);
        QrCodeActivity screen = next(home, QrCodeActivity.class);
        typeBindCode(screen, "NOSUCH1");

        // Waits for any toast at all, then requires that it is exactly the server's error text.
        JobTestSupport.idleUntil(() -> toast() != null, 10000);
        assertEquals("无效的二维码或绑定码", toast());
        assertFalse(screen.isFinishing());
        // A refused code leaves no relationship stored locally.
        assertEquals(0, LitepalHelper.getBindRelationships().size());
    }

    @Test
    public void menuAddScansAWatchAndStopsAtTen() {
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);
        click(home, R.id.rl_menu_add_account);
        QrCodeActivity screen = next(home, QrCodeActivity.class);
        // 相机替身不会扫码：把扫到的内容交给扫码回调，和扫码器一样
        screen.onScanQRCodeSuccess("https://www.vendor.example/app_download.html?qr=" + server.bindCode(WATCH_C));
        // The newly bound 5003 becomes the current watch, replacing 5001.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUserId() == WATCH_C, 10000);
        assertTrue(screen.isFinishing());
        assertEquals(home.getString(R.string.bind_success), toast());
        assertEquals(1, careOn(seededToken(), WATCH_C).get("role").getAsInt());

        // 本地已有 10 个绑定关系时，菜单的添加按钮不再打开绑定页
        for (int i = 0; i < 8; i++) {
            // Eight made-up relationships, ids 900 to 907 and watches 6000 to 6007, are added to
            // the two real ones (5001 and 5003): 2 + 8 = 10.
            LitepalHelper.saveBindRelationship(new Gson().fromJson("{\"id\":" + (900 + i) + ",\"watche_user_id\":"
                    + (6000 + i) + ",\"status\":0,\"role\":0}", BindRelationship.class));
        }
        assertEquals(10, LitepalHelper.getBindRelationships().size());
        click(home, R.id.rl_menu_add_account);
        // At ten relationships no screen is started, and a toast gives the limit instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.can_bind_watches_up_to_10), toast());
    }

    // ------------------------------------------------------------------ 实时审批

    @Test
    public void adminApprovesALiveRequest() {
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);
        // 宿主的活：建出首页启动的 MqttService
        Intent service;
        // Drains every started service but builds only MqttService, since services are not run
        // automatically under Robolectric.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (MqttService.class.getName().equals(service.getComponent().getClassName())) {
                // Created and started with flags 0 and start id 1, then added to mBuilt so it is
                // destroyed after the test.
                mBuilt.add(Robolectric.buildService(MqttService.class, service).create().startCommand(0, 1));
            }
        }
        // Allows up to fifteen seconds for the service to report a live connection before the
        // other account sends its request.
        JobTestSupport.idleUntil(() -> MyApp.getInstance().isMqttConnect(), 15000);
        JobTestSupport.idleFor(500);

        String other = register("13700000015");
        // The app takes no action after this request, so the approval dialog awaited below must be
        // set off by the request itself.
        bindByHttp(other, server.bindCode(WATCH_A));
        JobTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // 申请人（没有昵称时显示手机号）和手表（孩子的昵称）都写在对话框里
        assertTrue(dialogMessage(), dialogMessage().contains("13700000015") && dialogMessage().contains(String.valueOf(WATCH_A))
                && dialogMessage().contains("申请绑定“小明”的手表"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Approval is confirmed on the server: the other account's relationship with 5001 changes
        // to status 1.
        JobTestSupport.idleUntil(() -> careOn(other, WATCH_A).get("status").getAsInt() == 1, 10000);
    }

    // ------------------------------------------------------------------ 系统消息

    @Test
    public void systemMessagesApproveAndRefuse() {
        String first = register("13700000161");
        String second = register("13700000162");
        // Both requests are made before the app starts, so they wait as two pending system
        // messages.
        bindByHttp(first, server.bindCode(WATCH_A));
        bindByHttp(second, server.bindCode(WATCH_A));
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);

        click(home, R.id.tv_system_msg);
        SystemMsgActivity screen = next(home, SystemMsgActivity.class);
        ListView list = screen.findViewById(R.id.lv_system_msgs);
        // Waits for both pending requests to load into the list.
        JobTestSupport.idleUntil(() -> list.getAdapter().getCount() == 2, 10000);
        // 我的页的角标：待审批的条数
        assertEquals("2", text(home, R.id.tv_sysmsg_count));

        // row() rebuilds the view from the adapter on every call, so each later check fetches the
        // row again instead of keeping an old view.
        row(list, "13700000161").findViewById(R.id.btn_ok).performClick();
        JobTestSupport.idleUntil(() -> careOn(first, WATCH_A).get("status").getAsInt() == 1, 10000);
        JobTestSupport.idleUntil(() -> row(list, "13700000161").findViewById(R.id.ll_approve).getVisibility() == View.GONE, 10000);
        assertEquals(screen.getString(R.string.have_agreed), ((TextView) row(list, "13700000161").findViewById(R.id.tv_state)).getText().toString());
        // One approval brings the badge down from 2 to 1.
        assertEquals("1", text(home, R.id.tv_sysmsg_count));

        row(list, "13700000162").findViewById(R.id.btn_refuse).performClick();
        // A refusal removes the relationship from the server altogether, so careOn returns null.
        JobTestSupport.idleUntil(() -> careOn(second, WATCH_A) == null, 10000);
        JobTestSupport.idleUntil(() -> row(list, "13700000162").findViewById(R.id.ll_approve).getVisibility() == View.GONE, 10000);
        assertEquals(screen.getString(R.string.rejected), ((TextView) row(list, "13700000162").findViewById(R.id.tv_state)).getText().toString());
        // With no pending requests left, the badge is hidden as INVISIBLE rather than showing 0.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_sysmsg_count).getVisibility());
    }

    /** 系统消息列表里某个申请人的一行（按列表的适配器画出来） */
    private static View row(ListView list, String who) {
        // Renders each position with a null convertView, so every returned view is freshly built
        // from the current data; fails if no row's tv_who matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (who.equals(((TextView) row.findViewById(R.id.tv_who)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + who);
    }

    // ------------------------------------------------------------------ 我是谁

    /** 在“我是谁”页点一个称谓，再点标题栏的“下一步” */
    private static void chooseCallName(WhoIamActivity screen, int position) {
        AdapterView<?> grid = screen.findViewById(R.id.gv_whoiam);
        // Waits until the grid has laid out enough children to contain the requested position.
        JobTestSupport.idleUntil(() -> grid.getChildCount() > position, 5000);
        grid.performItemClick(grid.getChildAt(position), position, position);
        ((TitleBarView) screen.findViewById(R.id.layout_titlebar)).getRightLayout().performClick();
        // Runs the main looper so the handlers queued by both clicks complete before the caller
        // checks anything.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void whoIamFromBabyInfoSavesTheCallName() {
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);
        click(home, R.id.miv_baby_info);
        BabyInfoActivity babyInfo = next(home, BabyInfoActivity.class);
        click(babyInfo, R.id.rl_relation);
        WhoIamActivity screen = next(babyInfo, WhoIamActivity.class);
        // The expected name comes from the same nicknames array the grid shows, at index 1.
        String name = screen.getResources().getStringArray(R.array.nicknames)[1];
        chooseCallName(screen, 1);

        JobTestSupport.idleUntil(screen::isFinishing, 10000);
        // The saved name is checked in three places: on the server, in the local record and on the
        // baby-info screen.
        assertEquals(name, careOn(seededToken(), WATCH_A).get("call_name").getAsString());
        assertEquals(name, LitepalHelper.getBindRelationshipByWatchUserId(WATCH_A).getCall_name());
        assertEquals(name, text(babyInfo, R.id.tv_relationship_with_baby));
    }

    @Test
    public void whoIamFromContactsHandsTheNameBack() {
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);
        click(home, R.id.miv_contact);
        ContactActivity contacts = next(home, ContactActivity.class);
        click(contacts, R.id.iv_addmore);
        click(contacts, R.id.rl_relationship_with_baby);
        // The request intent is kept so the result can later be delivered back under it with
        // receiveResult.
        Intent request = shadowOf(contacts).getNextStartedActivity();
        WhoIamActivity screen = build(WhoIamActivity.class, request);
        String name = screen.getResources().getStringArray(R.array.nicknames)[2];
        chooseCallName(screen, 2);

        // Checked without polling: started for a result, the screen only hands the name back and
        // finishes while the looper idles.
        assertTrue(screen.isFinishing());
        assertEquals(WhoIamActivity.RESULTCODE_CALL_NAME, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(name, result.getStringExtra(WhoIamActivity.EXTRA_NAME));
        // The result is delivered to the contacts screen by hand, because results are not routed
        // between built activities automatically.
        shadowOf(contacts).receiveResult(request, shadowOf(screen).getResultCode(), result);
        assertEquals(name, text(contacts, R.id.tv_relationship_with_baby));
    }

    // ------------------------------------------------------------------ 切换 / 解绑

    /** 种子账号在 App 启动前再绑定 5003（第一个绑定者，直接通过） */
    private void seededHasTwoWatches() {
        // 5003 has no binder yet, so the seeded account's request is approved at once with status
        // 1, which gives that account two watches.
        assertEquals(1, bindByHttp(seededToken(), server.bindCode(WATCH_C)).getAsJsonObject("data").get("status").getAsInt());
    }

    /** 菜单手表列表里某块手表的一行 */
    private static int rowOf(AdapterView<?> list, int watchId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's head icon carries its BindRelationship as a tag; the returned child index
            // is also used as the item position, which holds while every row is on screen.
            BindRelationship care = (BindRelationship) list.getChildAt(i).findViewById(R.id.more_account_headicon).getTag();
            if (care.getWatche_user_id() == watchId) {
                return i;
            }
        }
        throw new AssertionError("no row for " + watchId);
    }

    @Test
    public void switchTheCurrentWatchFromTheMenuList() {
        seededHasTwoWatches();
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);
        assertEquals(WATCH_A, LitepalHelper.getWatchUserId());
        AdapterView<?> list = home.findViewById(R.id.account_list);
        // Waits until both watches appear in the menu list.
        JobTestSupport.idleUntil(() -> list.getChildCount() == 2, 5000);

        int row = rowOf(list, WATCH_C);
        list.performItemClick(list.getChildAt(row), row, row);
        // Clicking the 5003 row makes it the current watch.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUserId() == WATCH_C, 10000);
        assertEquals("小刚", LitepalHelper.getWatchUser().getNickname());
    }

    @Test
    public void unbindMovesToTheNextWatch() {
        seededHasTwoWatches();
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);
        assertEquals(WATCH_A, LitepalHelper.getWatchUserId());

        click(home, R.id.miv_unbind_me_with_watch);
        // 管理员解绑的提示点出手表
        assertTrue(dialogMessage().contains("小明(5001)"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Unbinding the current watch 5001 moves the current watch on to 5003, the only other one.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUserId() == WATCH_C, 10000);
        assertNull(careOn(seededToken(), WATCH_A));
        assertNull(LitepalHelper.getBindRelationshipByWatchUserId(WATCH_A));
    }

    @Test
    public void unbindTheLastWatchShowsTheBindPrompt() {
        String token = register("13700000019");
        // This account binds 5002 over HTTP before the app starts, so it is the watch's first
        // binder and has exactly one watch.
        bindByHttp(token, server.bindCode(WATCH_B));
        signIn("13700000019");
        HomeActivity home = home(true);
        assertEquals(View.GONE, home.findViewById(R.id.no_bind_view).getVisibility());

        click(home, R.id.miv_unbind_me_with_watch);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // Waits for the unbind-success toast, after which the account has no watch left.
        JobTestSupport.idleUntil(() -> home.getString(R.string.unbind_success).equals(toast()), 10000);
        assertNull(LitepalHelper.getWatchUser());
        assertNull(careOn(token, WATCH_B));
        // With the last watch gone, both bind prompts are visible again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_bind_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nobind).getVisibility());
    }

    // ------------------------------------------------------------------ 手表二维码

    @Test
    public void qrCodeShowsTheCurrentWatchsCodeForFamily() {
        JobTestSupport.signIn(server.seededPhone(), server.seededPassword());
        HomeActivity home = home(true);
        click(home, R.id.show_qr_code);
        QrCodeDialogActivity screen = next(home, QrCodeDialogActivity.class);

        String code = text(screen, R.id.tv_bind_code);
        // The bind code shown is the current watch's IMEI.
        assertEquals(LitepalHelper.getWatchUser().getImei(), code);
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable());
        // 家人用显示的绑定码申请绑定：这块手表已有管理员，等待审批
        String family = register("13700000020");
        // A new family account binds with the displayed code; 5001 already has an admin, so the
        // reply keeps the request pending with status 0.
        JsonObject reply = bindByHttp(family, code);
        assertEquals(WATCH_A, reply.getAsJsonObject("data").get("watche_user_id").getAsInt());
        assertEquals(0, reply.getAsJsonObject("data").get("status").getAsInt());
    }

    // ------------------------------------------------------------------ 没有入口的绑定页面

    @Test
    public void unroutedBindScreensWorkWhenStarted() {
        String token = register("13700000030");
        signIn("13700000030");
        // Built directly with a null intent, because no screen starts it.
        BindCodeActivity bindCode = build(BindCodeActivity.class, null);
        ((EditText) bindCode.findViewById(R.id.et_bind_code)).setText(server.bindCode(WATCH_C));
        click(bindCode, R.id.btn_bind);
        // Waits until exactly one relationship has been stored locally.
        JobTestSupport.idleUntil(() -> LitepalHelper.getBindRelationships().size() == 1, 10000);
        assertEquals(1, careOn(token, WATCH_C).get("role").getAsInt());

        BindCompleteActivity complete = build(BindCompleteActivity.class, null);
        click(complete, R.id.enter_app);
        // getNextStartedActivity dequeues the start, and the screen must also finish after opening
        // home.
        assertEquals(HomeActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        assertTrue(complete.isFinishing());

        CommonDialogActivity help = build(CommonDialogActivity.class, null);
        assertEquals(help.getString(R.string.shuoming_erweima), text(help, R.id.tv_shuoming_title));
        click(help, R.id.iv_close);
        assertTrue(help.isFinishing());
    }
}
