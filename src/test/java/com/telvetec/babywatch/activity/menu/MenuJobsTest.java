/*
 * Walks the drawer's settings screens end to end against a fresh StubServer for each test. The
 * seeded admin, or an approved member, signs in and HomeActivity loads the watch. A menu item then
 * opens a screen, and edits made through dialogs, pickers, list rows and switches are checked on
 * the server through MenuJobsSupport. Many tests finish the screen and reopen it to prove the data
 * is read back from the server. Some also check the local LitePal records and the command the stub
 * recorded for the watch. Member tests check that edits are refused with a toast and that the
 * server is left unchanged.
 */
package com.telvetec.babywatch.activity.menu;

import static com.telvetec.babywatch.JobTestSupport.click;
import static com.telvetec.babywatch.JobTestSupport.clickDialog;
import static com.telvetec.babywatch.JobTestSupport.dialog;
import static com.telvetec.babywatch.JobTestSupport.find;
import static com.telvetec.babywatch.JobTestSupport.open;
import static com.telvetec.babywatch.JobTestSupport.text;
import static com.telvetec.babywatch.JobTestSupport.toast;
import static com.telvetec.babywatch.JobTestSupport.withText;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.WATCH_A;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.openSynced;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.row;
import static com.telvetec.babywatch.activity.menu.MenuJobsSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.activity.WhoIamActivity;
import com.telvetec.babywatch.api.module.watch.AddressBook;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.view.SwitchButton;
import com.telvetec.babywatch.view.wheel.WheelView;

import java.util.List;

import okhttp3.FormBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * 手表功能菜单（首页抽屉）里的设置界面：从登录、首页开始，经菜单打开界面，改动发到服务器替身，
 * 列表界面再打开一次时从服务器读回。每个测试用一台新的服务器替身：种子账号是 5001 的管理员。
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Recreated in start() for each test, so every test begins from the seeded data.
     */
    private StubServer server;
    private MenuJobsSupport support;

    @Before
    public void start() {
        server = JobTestSupport.startServer();
        support = new MenuJobsSupport(server);
    }

    @After
    public void stop() {
        // Only the server is stopped here, since these tests start no services.
        server.stop();
    }

    private HomeActivity adminHome() {
        support.signInSeeded();
        return support.home();
    }

    /**
     * Signs in as the new account 13700000002, whose binding to WATCH_A the seeded admin has
     * approved.
     */
    private HomeActivity memberHome() {
        support.memberOfWatchA("13700000002");
        JobTestSupport.signIn("13700000002", MenuJobsSupport.PASSWORD);
        return support.home();
    }

    /**
     * Reads the watch afresh from the server on every call.
     */
    private JsonObject watch() {
        return support.watchOnServer(WATCH_A);
    }

    private void waitWatch(String key, String value) {
        // Values are compared as strings, so numeric fields such as sex are passed as "1". The
        // extra 300 lets the screen update after the server already holds the value.
        JobTestSupport.idleUntil(() -> value.equals(watch().get(key).getAsString()), 10000);
        JobTestSupport.idleFor(300);
    }

    // ------------------------------------------------------------------ 宝贝资料

    @Test
    public void adminChangesSexNicknameBirthdayGradeHeightWeight() {
        HomeActivity home = adminHome();
        BabyInfoActivity info = open(home, R.id.miv_baby_info, BabyInfoActivity.class);
        // The seeded nickname is "小明".
        assertEquals("小明", text(info, R.id.tv_nickname));
        assertEquals(String.valueOf(WATCH_A), text(info, R.id.tv_watch_id));

        click(info, R.id.iv_watch_sex_girl);
        // Choosing girl stores sex 1 on the server.
        waitWatch("sex", "1");
        assertTrue(ShadowToast.showedToast(info.getString(R.string.modify_success)));
        assertTrue(info.findViewById(R.id.iv_watch_sex_girl).isSelected());

        click(info, R.id.rl_nickname);
        ((EditText) dialog().findViewById(R.id.et_new_value)).setText("明明");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitWatch("nickname", "明明");
        assertEquals("明明", text(info, R.id.tv_nickname));

        click(info, R.id.rl_birthday);
        // DatePicker months start at 0, so (2016, 4, 9) means 9 May 2016, which is sent as
        // "20160509".
        find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(2016, 4, 9);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitWatch("birthday", "20160509");
        assertEquals("20160509", text(info, R.id.tv_birthday));

        click(info, R.id.rl_grade);
        // Wheel index 3 is stored as grade 3 and shown as "三年级".
        find(dialog().getWindow().getDecorView(), WheelView.class).setSelection(3, false);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitWatch("grade", "3");
        assertEquals("三年级", text(info, R.id.tv_grade));

        click(info, R.id.rl_height);
        // The height wheel starts at 50, so index 80 is 130 cm. The wait compares ints because
        // height is numeric.
        find(dialog().getWindow().getDecorView(), WheelView.class).setSelection(130 - 50, false);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> watch().get("height").getAsInt() == 130, 10000);
        JobTestSupport.idleFor(300);
        assertEquals("130cm", text(info, R.id.tv_height));

        click(info, R.id.rl_weight);
        // The weight wheel starts at 20, so index 10 is 30 kg.
        find(dialog().getWindow().getDecorView(), WheelView.class).setSelection(30 - 20, false);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> watch().get("weight").getAsInt() == 30, 10000);
        JobTestSupport.idleFor(300);
        assertEquals("30kg", text(info, R.id.tv_weight));
        // 每次只改一项，其余照原样发送
        JsonObject w = watch();
        // A single read after the height and weight saves checks nickname, sex and birthday
        // together.
        assertEquals("明明", w.get("nickname").getAsString());
        assertEquals(1, w.get("sex").getAsInt());
        assertEquals("20160509", w.get("birthday").getAsString());
    }

    @Test
    public void adminChangesWatchNumberAndAvatar() {
        HomeActivity home = adminHome();
        BabyInfoActivity info = open(home, R.id.miv_baby_info, BabyInfoActivity.class);
        // The seeded watch number is 13900000001.
        assertEquals("13900000001", text(info, R.id.tv_watch_number));

        click(info, R.id.rl_watch_number);
        ((EditText) dialog().findViewById(R.id.et_mobile)).setText("13911112222");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitWatch("mobile", "13911112222");
        assertEquals("13911112222", text(info, R.id.tv_watch_number));
        // The new number is also written to the local watch record.
        assertEquals("13911112222", LitepalHelper.getWatchUser().getMobile());

        // The avatar is compared by value, so any change on the server ends the next wait.
        String before = watch().get("avatar").getAsString();
        click(info, R.id.civ_watch_avatar);
        // Picking the gallery entry in the avatar dialog is the only step taken before the
        // server's avatar changes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_selectfromgallery));
        JobTestSupport.idleUntil(() -> !before.equals(watch().get("avatar").getAsString()), 10000);
        String after = watch().get("avatar").getAsString();
        // The local record must then pick up the avatar the server now holds, and the watch must
        // have received "config:avatar".
        JobTestSupport.idleUntil(() -> after.equals(LitepalHelper.getWatchUser().getAvatar()), 10000);
        assertTrue(server.watchCommands(WATCH_A).contains("config:avatar"));
    }

    @Test
    public void memberGetsTheProfileButCannotChangeIt() {
        HomeActivity home = memberHome();
        BabyInfoActivity info = open(home, R.id.miv_baby_info, BabyInfoActivity.class);
        // 非管理员打开时从服务器取一次资料
        waitToast(info.getString(R.string.synchronous_success));
        assertEquals("小明", text(info, R.id.tv_nickname));

        // Remembered so the check below can show that the nickname, sex and avatar clicks left no
        // new dialog showing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(info, R.id.rl_nickname);
        assertEquals(info.getString(R.string.non_admin_without_permission_operation), toast());
        click(info, R.id.iv_watch_sex_girl);
        click(info, R.id.civ_watch_avatar);
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        JobTestSupport.idleFor(500);
        // Sex stays 0 on the server and no "config:profile" reaches the watch, so the member's
        // clicks changed nothing.
        assertEquals(0, watch().get("sex").getAsInt());
        assertFalse(server.watchCommands(WATCH_A).contains("config:profile"));

        // 手表 ID 说明谁都能看
        click(info, R.id.rl_watch_id);
        // The watch-id dialog's message contains the id in brackets, "[5001]".
        assertTrue(((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText()
                .toString().contains("[" + WATCH_A + "]"));
    }

    // ------------------------------------------------------------------ 通讯录

    /** 显示该号码的一行，没有时 -1 */
    private static int indexOf(ListView list, String mobile) {
        // Each adapter position is laid out through row(); rows outside the laid-out range come
        // back null and are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View line = row(list, i);
            if (line != null && withText(line, mobile) != null) {
                return i;
            }
        }
        return -1;
    }

    private boolean onServer(String mobile) {
        // Reads WATCH_A's address book as the seeded admin, first page only.
        for (JsonObject b : support.listOnServer("v1/watche/user/addressbooks")) {
            if (mobile.equals(b.get("mobile").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private ContactActivity openContacts(HomeActivity home) {
        // Counted before opening, so the wait below counts only the toasts raised by this screen.
        int before = ShadowToast.shownToastCount();
        ContactActivity contacts = open(home, R.id.miv_contact, ContactActivity.class);
        // 任意通话开关和通讯录各回一次“同步成功”
        JobTestSupport.idleUntil(() -> ShadowToast.shownToastCount() >= before + 2, 10000);
        // The latest toast must be the sync success, not an error.
        assertEquals(contacts.getString(R.string.synchronous_success), toast());
        // 通讯录至少有管理员一条：等列表从服务器回来
        ListView list = contacts.findViewById(R.id.smlv_contacts);
        JobTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        return contacts;
    }

    @Test
    public void adminAddsAContactAndDeletesIt() {
        HomeActivity home = adminHome();
        ContactActivity contacts = openContacts(home);
        ListView list = contacts.findViewById(R.id.smlv_contacts);
        // At first only the admin's own entry is present.
        assertEquals(1, list.getAdapter().getCount());

        click(contacts, R.id.iv_addmore);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.ll_dialog).getVisibility());
        ((EditText) contacts.findViewById(R.id.et_number)).setText("13612345678");
        // 称呼从“我是谁”页选回
        click(contacts, R.id.rl_relationship_with_baby);
        // Tapping the relationship row starts WhoIamActivity. The test hands back "奶奶" as that
        // screen's result instead of running it.
        Intent whoIam = shadowOf(contacts).getNextStartedActivity();
        assertEquals(WhoIamActivity.class.getName(), whoIam.getComponent().getClassName());
        shadowOf(contacts).receiveResult(whoIam, WhoIamActivity.RESULTCODE_CALL_NAME, new Intent().putExtra(WhoIamActivity.EXTRA_NAME, "奶奶"));
        click(contacts, R.id.iv_ok);
        // Waits for the new number to appear in the list, then checks it on the server and checks
        // that the watch got "config:phonebook".
        JobTestSupport.idleUntil(() -> indexOf(list, "13612345678") >= 0, 10000);
        assertTrue(onServer("13612345678"));
        assertEquals(View.GONE, contacts.findViewById(R.id.ll_dialog).getVisibility());
        assertTrue(server.watchCommands(WATCH_A).contains("config:phonebook"));

        // 再打开一次：从服务器读回
        contacts.finish();
        contacts = openContacts(home);
        ListView reopened = contacts.findViewById(R.id.smlv_contacts);
        int position = indexOf(reopened, "13612345678");
        assertTrue(position >= 0);
        for (AddressBook book : LitepalHelper.getAllAddressBooks()) {
            // The stored mobile is turned into a string before it is compared.
            if ("13612345678".equals(String.valueOf(book.getMobile()))) {
                assertEquals("奶奶", book.getCall_name());
            }
        }

        // 左滑出的“删除”
        click(withText(row(reopened, position), contacts.getString(R.string.delete_contacts)));
        JobTestSupport.idleUntil(() -> indexOf(reopened, "13612345678") < 0, 10000);
        assertFalse(onServer("13612345678"));

        contacts.finish();
        contacts = openContacts(home);
        assertEquals(-1, indexOf(contacts.findViewById(R.id.smlv_contacts), "13612345678"));
        // After the deletion, the reopened list is back to the single admin entry.
        assertEquals(1, ((ListView) contacts.findViewById(R.id.smlv_contacts)).getAdapter().getCount());
    }

    private static void touch(View view) {
        // Down and up land on the same point (5, 5) inside the view, 50 ms apart. The main looper
        // is idled afterwards so that work posted by the touch runs.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Both events come from MotionEvent.obtain, so they are recycled once dispatched.
        down.recycle();
        up.recycle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int anycallOnServer() {
        // Reads WATCH_A's anycall flag as the seeded admin; turning the caller on sets it to 1.
        return support.get("v1/watche/user/anycall?watcheUserId=" + WATCH_A + "&userid=0", support.seededToken())
                .getAsJsonObject("data").get("anycall").getAsInt();
    }

    @Test
    public void adminTurnsOnAnyCaller() {
        HomeActivity home = adminHome();
        ContactActivity contacts = openContacts(home);
        SwitchButton anycall = contacts.findViewById(R.id.tooggle_anycall_tag);
        assertFalse(anycall.isChecked());

        // The switch is driven by a touch sequence rather than a click call.
        touch(anycall);
        JobTestSupport.idleUntil(() -> anycallOnServer() == 1, 10000);
        waitToast(contacts.getString(R.string.text_success));
        assertTrue(anycall.isChecked());

        contacts.finish();
        contacts = openContacts(home);
        // The reopened screen shows the switch on, read back from the server.
        assertTrue(((SwitchButton) contacts.findViewById(R.id.tooggle_anycall_tag)).isChecked());
    }

    @Test
    public void memberCannotAddContactsOrSwitchAnyCaller() {
        HomeActivity home = memberHome();
        ContactActivity contacts = openContacts(home);
        int count = ((ListView) contacts.findViewById(R.id.smlv_contacts)).getAdapter().getCount();
        // Two entries, one more than the admin-only list that adminAddsAContactAndDeletesIt starts
        // with, since this member's binding was approved.
        assertEquals(2, count);

        click(contacts, R.id.iv_addmore);
        assertEquals(contacts.getString(R.string.non_admin_cannot_add_contact), toast());
        // The add panel stays hidden after the refusal.
        assertEquals(View.GONE, contacts.findViewById(R.id.ll_dialog).getVisibility());

        SwitchButton anycall = contacts.findViewById(R.id.tooggle_anycall_tag);
        touch(anycall);
        JobTestSupport.idleFor(500);
        // For a member, neither the switch nor the server flag changes.
        assertFalse(anycall.isChecked());
        assertEquals(0, anycallOnServer());
    }

    @Test
    public void phoneBookHoldsAtMost50() {
        String token = support.seededToken();
        // 管理员自己已占一条，再加 49 条
        for (int i = 0; i < 49; i++) {
            // Entries are added directly on the server before the app signs in. Their mobiles run
            // from 13500001000 to 13500001048, each with type "0".
            support.post("v1/user/add/care", token, new FormBody.Builder().add("userid", "0")
                    .add("watcheUserId", String.valueOf(WATCH_A)).add("mobile", "1350000" + (1000 + i))
                    .add("callName", "联系人" + i).add("type", "0").build());
        }
        HomeActivity home = adminHome();
        ContactActivity contacts = openContacts(home);
        // The admin's 1 entry plus the 49 added ones makes 50, the limit.
        assertEquals(50, ((ListView) contacts.findViewById(R.id.smlv_contacts)).getAdapter().getCount());

        click(contacts, R.id.iv_addmore);
        assertEquals(contacts.getString(R.string.contacts_up_to_50), toast());
        // At 50 entries the add panel does not open and the limit toast shows instead.
        assertEquals(View.GONE, contacts.findViewById(R.id.ll_dialog).getVisibility());
    }

    // ------------------------------------------------------------------ 上课隐身

    private StealthClassActivity openStealth(HomeActivity home) {
        // Waits for the screen's first request, so the list holds the server's data.
        return openSynced(home, R.id.miv_class, StealthClassActivity.class);
    }

    private static void setTime(Activity screen, int pickerId, int hour, int minute) {
        TimePicker picker = screen.findViewById(pickerId);
        // setHour and setMinute set the picker directly, without touch input.
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    private List<JsonObject> invisibles() {
        return support.listOnServer("v1/watche/user/invisibles");
    }

    @Test
    public void classTimeStealthAddEditSwitchDelete() {
        HomeActivity home = adminHome();
        StealthClassActivity screen = openStealth(home);
        ListView list = screen.findViewById(R.id.lv_class_invisible);
        assertEquals(0, list.getAdapter().getCount());

        // 添加：默认周一到周五 8:00 起
        click(screen, R.id.iv_addmore);
        setTime(screen, R.id.tp_end_time, 11, 30);
        click(screen, R.id.tv_ok);
        JobTestSupport.idleUntil(() -> invisibles().size() == 1, 10000);
        JsonObject added = invisibles().get(0);
        // The week string holds one character per day starting with Monday, so "1111100" means
        // Monday to Friday. A new period starts switched on, with status 1.
        assertEquals("1111100", added.get("week").getAsString());
        assertEquals("08:00", added.get("startTime").getAsString());
        assertEquals("11:30", added.get("endTime").getAsString());
        assertEquals(1, added.get("status").getAsInt());
        // The watch is told about the change with "config:class_invisible".
        assertTrue(server.watchCommands(WATCH_A).contains("config:class_invisible"));

        // 再打开：从服务器读回，点一行修改（加上周六）
        screen.finish();
        screen = openStealth(home);
        ListView reopened = screen.findViewById(R.id.lv_class_invisible);
        assertEquals(1, reopened.getAdapter().getCount());
        View line = row(reopened, 0);
        // The row shows the period through the time_period format, filled with "08:00" and
        // "11:30".
        assertEquals(screen.getString(R.string.time_period, "08:00", "11:30"), rowText(line, R.id.tv_class_time));
        // Clicking the row opens it for editing with its saved days.
        reopened.performItemClick(line, 0, 0);
        click(screen, R.id.ib_sat);
        click(screen, R.id.tv_ok);
        // Adding Saturday sets the sixth character, giving "1111110".
        JobTestSupport.idleUntil(() -> "1111110".equals(invisibles().get(0).get("week").getAsString()), 10000);

        // 行里的开关：关闭
        JobTestSupport.idleFor(300);
        // The row is fetched again after a short idle, so the click hits the row bound to the
        // updated data. Switching it off turns status to 0.
        click(row(reopened, 0).findViewById(R.id.sb_class_status));
        JobTestSupport.idleUntil(() -> invisibles().get(0).get("status").getAsInt() == 0, 10000);

        // 长按删除
        JobTestSupport.idleFor(300);
        // The long press opens a confirm dialog, and idling the main looper lets it show before
        // its positive button is pressed.
        row(reopened, 0).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> invisibles().isEmpty(), 10000);
        // The deletion must reach both the server and the list on screen.
        JobTestSupport.idleUntil(() -> reopened.getAdapter().getCount() == 0, 10000);

        screen.finish();
        screen = openStealth(home);
        // Reopening shows an empty list, read back from the server.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_class_invisible)).getAdapter().getCount());
    }

    private static String rowText(View row, int id) {
        // Reads the text of a TextView inside a list row.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ 定时开关机

    @Test
    public void scheduledPowerOnIsSavedAndReadBack() {
        HomeActivity home = adminHome();
        // Both power-on and power-off start disabled on the server, so the open time shows
        // not_setting.
        PowerSwitchActivity screen = openSynced(home, R.id.miv_power, PowerSwitchActivity.class);
        // 服务器上的两项都没开启
        assertEquals(screen.getString(R.string.not_setting), text(screen, R.id.timer_time_open));

        click(screen, R.id.openLayout_one);
        // Tapping the power-on row shows the time editor.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_main_set_view).getVisibility());
        setTime(screen, R.id.tp_power_time, 6, 45);
        click(screen, R.id.tv_ok);
        JobTestSupport.idleUntil(() -> "06:45".equals(text(screen, R.id.timer_time_open)), 10000);
        // Reads the power settings straight from the server as the seeded admin.
        JsonObject power = support.get("v1/watche/user/powerswitch?watcheUserId=" + WATCH_A, support.seededToken())
                .getAsJsonObject("data");
        assertEquals("06:45", power.get("openTime").getAsString());
        assertEquals(1, power.get("openStatus").getAsInt());
        // Only power-on was enabled, at "06:45", while power-off stays off.
        assertEquals(0, power.get("closeStatus").getAsInt());
        assertTrue(server.watchCommands(WATCH_A).contains("config:powerswitch"));

        screen.finish();
        PowerSwitchActivity reopened = openSynced(home, R.id.miv_power, PowerSwitchActivity.class);
        assertEquals("06:45", text(reopened, R.id.timer_time_open));
        // After reopening, power-on shows the saved time and power-off still shows not_setting.
        assertEquals(reopened.getString(R.string.not_setting), text(reopened, R.id.timer_time_close));
    }

    // ------------------------------------------------------------------ 闹钟

    private List<JsonObject> alarms() {
        return support.listOnServer("v1/watche/user/clocks");
    }

    private AlarmSetActivity openAlarms(HomeActivity home) {
        return openSynced(home, R.id.miv_time_manager, AlarmSetActivity.class);
    }

    @Test
    public void alarmAddEditDelete() {
        HomeActivity home = adminHome();
        AlarmSetActivity screen = openAlarms(home);
        ListView list = screen.findViewById(R.id.lv_alarmlist);
        // The seeded watch has no alarms.
        assertEquals(0, list.getAdapter().getCount());

        // 名字为空时不提交
        click(screen, R.id.iv_addmore);
        click(screen, R.id.tv_ok);
        // An empty name is refused with the incomplete_data toast; the server list stays empty
        // until the full submit below.
        assertEquals(screen.getString(R.string.incomplete_data), toast());

        ((EditText) screen.findViewById(R.id.et_name)).setText("起床");
        setTime(screen, R.id.tp_alarm_time, 6, 30);
        click(screen, R.id.ib_mon);
        click(screen, R.id.ib_wed);
        click(screen, R.id.iv_bell_shuipao);
        click(screen, R.id.tv_ok);
        JobTestSupport.idleUntil(() -> alarms().size() == 1, 10000);
        JsonObject added = alarms().get(0);
        assertEquals("起床", added.get("name").getAsString());
        assertEquals("06:30", added.get("time").getAsString());
        // Monday and Wednesday give "1010000", one character per day starting from Monday.
        assertEquals("1010000", added.get("week").getAsString());
        // The shuipao bell is stored as 2.
        assertEquals(2, added.get("bell").getAsInt());
        assertEquals(1, added.get("status").getAsInt());

        screen.finish();
        screen = openAlarms(home);
        ListView reopened = screen.findViewById(R.id.lv_alarmlist);
        assertEquals(1, reopened.getAdapter().getCount());
        View line = row(reopened, 0);
        assertEquals("起床", rowText(line, R.id.tv_alarm_name));
        reopened.performItemClick(line, 0, 0);
        // Clicking the row fills the editor with the saved alarm, so only the name is changed.
        assertEquals("起床", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_name)).setText("上学");
        click(screen, R.id.tv_ok);
        JobTestSupport.idleUntil(() -> "上学".equals(alarms().get(0).get("name").getAsString()), 10000);
        // The time is still "06:30", so the edit kept the other fields.
        assertEquals("06:30", alarms().get(0).get("time").getAsString());

        JobTestSupport.idleFor(300);
        // A long press followed by the dialog's positive button deletes the alarm.
        row(reopened, 0).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> alarms().isEmpty(), 10000);
        JobTestSupport.idleUntil(() -> reopened.getAdapter().getCount() == 0, 10000);
        // Deleting also clears the local alarm table.
        assertTrue(LitepalHelper.getAllAlarms().isEmpty());

        screen.finish();
        screen = openAlarms(home);
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_alarmlist)).getAdapter().getCount());
    }

    // ------------------------------------------------------------------ 定位模式

    @Test
    public void locationModeIsReadAndSet() {
        HomeActivity home = adminHome();
        LocationModeActivity screen = openSynced(home, R.id.miv_location_mode, LocationModeActivity.class);
        // Smart mode is selected at first for the seeded watch.
        assertTrue(screen.findViewById(R.id.ib_mode_smart).isSelected());

        click(screen, R.id.ll_mode_urgent);
        waitToast(screen.getString(R.string.text_success));
        // Urgent mode is stored as 2, both on the server and locally, and the watch receives
        // "config:location_mode".
        assertEquals(2, watch().get("location_mode").getAsInt());
        assertEquals(2, LitepalHelper.getWatchUser().getLocation_mode());
        assertTrue(screen.findViewById(R.id.ib_mode_urgent).isSelected());
        assertFalse(screen.findViewById(R.id.ib_mode_smart).isSelected());
        assertTrue(server.watchCommands(WATCH_A).contains("config:location_mode"));

        screen.finish();
        LocationModeActivity reopened = openSynced(home, R.id.miv_location_mode, LocationModeActivity.class);
        // Reopening the screen reads urgent mode back.
        assertTrue(reopened.findViewById(R.id.ib_mode_urgent).isSelected());
    }
}
