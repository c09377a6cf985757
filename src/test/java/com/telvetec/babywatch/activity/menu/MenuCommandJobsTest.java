/*
 * Drives the home drawer's command items end to end under Robolectric, against a fresh StubServer
 * for each test. The app signs in and HomeActivity loads the current watch. A menu click, usually
 * followed by the confirm dialog's positive button, sends a request, and the test checks both the
 * commands the stub recorded for the watch and the toast shown. Accounts are set up through
 * MenuJobsSupport, which acts as other accounts directly on the server. Refusal cases compare the
 * latest dialog by identity to prove no dialog opened, and check that no command reached the
 * watch.
 */
package com.telvetec.babywatch.activity.menu;

import static com.telvetec.babywatch.JobTestSupport.click;
import static com.telvetec.babywatch.JobTestSupport.clickDialog;
import static com.telvetec.babywatch.JobTestSupport.dialog;
import static com.telvetec.babywatch.JobTestSupport.toast;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.WATCH_A;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.WATCH_B;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.WATCH_C;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.litepal.LitepalHelper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * 手表功能菜单（首页抽屉）里发给手表的命令：确认框、请求、手表收到的命令和界面上的回复；
 * 以及代码检查的情形：非管理员、手表不在线、软件版本 5.0 的手表少几项菜单。
 * 每个测试用一台新的服务器替身：种子账号是 5001（在线）的管理员，5002 在线、5003 离线且版本 5.0，都还没有人绑定。
 */
@RunWith(RobolectricTestRunner.class)
public class MenuCommandJobsTest {

    /**
     * Recreated in start() for every test, so recorded commands and bindings never carry over from
     * one test to the next.
     */
    private StubServer server;
    /**
     * Holds the services started by startServices; stop() relies on it to destroy them.
     */
    private MenuJobsSupport support;

    @Before
    public void start() {
        server = JobTestSupport.startServer();
        support = new MenuJobsSupport(server);
    }

    @After
    public void stop() {
        // The services are destroyed first, while the server they talk to is still running.
        support.stopServices();
        server.stop();
    }

    /**
     * Signs in with the seeded account, the administrator of WATCH_A, and waits for the home
     * screen to load that watch.
     */
    private HomeActivity adminHome() {
        support.signInSeeded();
        return support.home();
    }

    /** 新账号在服务器上绑定一块还没有管理员的手表（成为管理员），再在 App 上登录 */
    private HomeActivity newAdminHome(String mobile, int watchId) {
        // register returns the new account's token and bindCode gives the code for watchId, so the
        // bind request is made as that account. Sign-in on the app comes only afterwards, so the
        // home screen sees the new binding.
        support.bind(support.register(mobile), server.bindCode(watchId));
        JobTestSupport.signIn(mobile, MenuJobsSupport.PASSWORD);
        return support.home();
    }

    /**
     * Returns the commands the stub recorded for the watch; the list may hold repeats, which tests
     * count with Collections.frequency.
     */
    private List<String> commands(int watchId) {
        return server.watchCommands(watchId);
    }

    /** 点菜单项，在确认框里点“确定”，等手表收到命令和界面上的“设置成功” */
    private void confirmCommand(HomeActivity home, int menuId, String command) {
        click(home, menuId);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The wait always looks at WATCH_A, so this helper only fits tests that act on the seeded
        // watch. A command sent to any other watch would run out the 10000 limit here.
        JobTestSupport.idleUntil(() -> commands(WATCH_A).contains(command), 10000);
        waitToast(home.getString(R.string.text_success));
    }

    // ------------------------------------------------------------------ 远程关机

    @Test
    public void adminShutsTheWatchDown() {
        HomeActivity home = adminHome();
        confirmCommand(home, R.id.miv_remote_close, "shutdown");
        // Exactly one "shutdown" shows that one confirmation sends the command once, not
        // repeatedly.
        assertEquals(1, Collections.frequency(commands(WATCH_A), "shutdown"));
    }

    @Test
    public void memberCannotShutDownOrQueryCredit() {
        // Creates a second account whose binding to WATCH_A the seeded admin approves, so it is a
        // member rather than an administrator.
        support.memberOfWatchA("13700000002");
        JobTestSupport.signIn("13700000002", MenuJobsSupport.PASSWORD);
        HomeActivity home = support.home();
        // Remembered so the identity check below can prove that neither click opened a confirm
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();

        click(home, R.id.miv_remote_close);
        assertEquals(home.getString(R.string.non_admin_without_permission_operation), toast());
        click(home, R.id.miv_phone_query);
        assertEquals(home.getString(R.string.non_admin_without_permission_operation), toast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // Gives any wrongly sent request 500 of idle time to reach the stub before asserting that
        // none did.
        JobTestSupport.idleFor(500);
        assertFalse(commands(WATCH_A).contains("shutdown"));
        assertFalse(commands(WATCH_A).contains("fee"));
    }

    // ------------------------------------------------------------------ 话费查询

    private static ChatMsg feeMessage(String chatId) {
        // Scans what findLastChats returns for chatId, with 0 as passed, and returns the first
        // message of type 4, or null when there is none.
        for (ChatMsg m : LitepalHelper.findLastChats(0, chatId)) {
            if (m.getMsg_type() == 4) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void creditAnswerArrivesAsAChatMessage() {
        HomeActivity home = adminHome();
        // The balance answer comes back over MQTT, so only this test starts the services that the
        // home screen launches.
        support.startServices();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Waits up to 15000 for both the MQTT connection and a loaded conversation list, so the
        // family chat exists locally before the command is sent.
        JobTestSupport.idleUntil(() -> app.isMqttConnect() && !LitepalHelper.getAllChatConversations().isEmpty(), 15000);

        confirmCommand(home, R.id.miv_phone_query, "fee");
        // 手表稍后把余额作为聊天消息（类型 4）发到家庭群
        JobTestSupport.idleUntil(() -> feeMessage("g" + WATCH_A) != null, 15000);
        // The chat id is "g" followed by the watch id, which gives "g5001" here. The stub's answer
        // is expected to carry the balance 36.50.
        assertTrue(feeMessage("g" + WATCH_A).getContent().contains("36.50"));
    }

    // ------------------------------------------------------------------ 寻找手表

    @Test
    public void findTheWatch() {
        HomeActivity home = adminHome();
        confirmCommand(home, R.id.miv_find_watch, "find");
    }

    // ------------------------------------------------------------------ 音量

    @Test
    public void volumeIsSetAndAnUnchangedVolumeSendsNothing() {
        HomeActivity home = adminHome();
        // The seeded watch starts at volume 5, so moving the bar to 2 is a real change.
        assertEquals(5, LitepalHelper.getWatchUser().getVolume());

        click(home, R.id.miv_set_watch_volume);
        ((SeekBar) dialog().findViewById(R.id.volume)).setProgress(2);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> commands(WATCH_A).contains("config:volume"), 10000);
        waitToast(home.getString(R.string.text_success));
        // The new volume is checked both on the server and in the local watch record.
        assertEquals(2, support.watchOnServer(WATCH_A).get("volume").getAsInt());
        assertEquals(2, LitepalHelper.getWatchUser().getVolume());

        // 不拖动就确定：只提示，不发请求
        click(home, R.id.miv_set_watch_volume);
        // The dialog reopens at the saved value 2, so confirming without moving the bar is the
        // unchanged case.
        assertEquals(2, ((SeekBar) dialog().findViewById(R.id.volume)).getProgress());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.adjust_success), toast());
        JobTestSupport.idleFor(500);
        // There is still only one "config:volume", so the unchanged confirmation sent nothing to
        // the watch.
        assertEquals(1, Collections.frequency(commands(WATCH_A), "config:volume"));
    }

    // ------------------------------------------------------------------ 数据同步

    @Test
    public void dataSync() {
        HomeActivity home = adminHome();
        // Data sync has no confirm dialog: the click alone sends "sync".
        click(home, R.id.miv_synchronous_data);
        JobTestSupport.idleUntil(() -> commands(WATCH_A).contains("sync"), 10000);
        waitToast(home.getString(R.string.synchronous_success));
    }

    // ------------------------------------------------------------------ 恢复出厂设置

    @Test
    public void restoreThenTheAppUnbindsItself() {
        // Uses WATCH_B with a new account, so the seeded admin and WATCH_A stay untouched and the
        // app's only binding is to WATCH_B.
        HomeActivity home = newAdminHome("13700000003", WATCH_B);
        assertEquals(WATCH_B, LitepalHelper.getWatchUserId());
        DrawerLayout drawer = JobTestSupport.find(home.getWindow().getDecorView(), DrawerLayout.class);
        click(home, R.id.drawer_bar);
        // Without drawn frames the drawer would not reach the open state before the assertion.
        drawFrames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        click(home, R.id.miv_restore);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> commands(WATCH_B).contains("restore"), 10000);
        waitToast(home.getString(R.string.unbind_success));
        // Once the restore succeeds, the app drops its local binding and its current watch,
        // leaving no watch to show.
        assertTrue(LitepalHelper.getBindRelationships().isEmpty());
        assertEquals(null, LitepalHelper.getWatchUser());
        // 没有手表了，抽屉关上
        drawFrames(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** 抽屉的开关动画靠绘制推进（Robolectric 不画）：画一秒的帧 */
    private static void drawFrames(Activity screen) {
        // The bitmap only gives the decor view something to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each advance the clock by 960 ms, which is about one second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    // ------------------------------------------------------------------ 离线、版本 5.0

    @Test
    public void offlineWatchRefusesCommandsAndVersion50HidesItems() {
        // WATCH_C is offline and runs software 5.0.
        HomeActivity home = newAdminHome("13700000004", WATCH_C);
        assertEquals(WATCH_C, LitepalHelper.getWatchUserId());

        // 版本 5.0 的手表没有这几项
        for (int id : new int[]{R.id.miv_contact, R.id.miv_class, R.id.miv_phone_query, R.id.miv_time_manager,
                R.id.miv_synchronous_data, R.id.miv_set_watch_volume}) {
            // Six items are hidden for this version, while the find-watch item stays visible.
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.miv_find_watch).getVisibility());

        Dialog before = ShadowDialog.getLatestDialog();
        // Each of these three items is refused with the offline toast, before any dialog opens or
        // any request is sent.
        for (int id : new int[]{R.id.miv_find_watch, R.id.miv_remote_close, R.id.miv_restore}) {
            click(home, id);
            assertEquals(home.getString(R.string.watch_is_offline), toast());
        }
        assertTrue(ShadowDialog.getLatestDialog() == before);
        JobTestSupport.idleFor(500);
        // An empty command list confirms that nothing at all reached the offline watch.
        assertTrue(commands(WATCH_C).isEmpty());
    }
}
