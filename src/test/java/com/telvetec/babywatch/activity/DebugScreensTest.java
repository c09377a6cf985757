/*
 * Robolectric tests that drive the debug screens against a stub server that is started once and
 * shared by every test in the class. Each test reaches ApiDebugActivity through apiDebug(), which
 * signs in, waits for the home screen to store the current watch, and then follows the Me tab,
 * About and a long press on share. From there the tests press the numbered buttons and read the
 * reply text that each button appends to the screen's info view. Two buttons open further screens,
 * the track detail list and the MQTT demo, and separate tests exercise those screens. press()
 * counts "onComplete" markers before and after a click, so replies are checked one at a time in
 * order.
 */
package com.telvetec.babywatch.activity;

import static com.telvetec.babywatch.JobTestSupport.click;
import static com.telvetec.babywatch.JobTestSupport.find;
import static com.telvetec.babywatch.JobTestSupport.next;
import static com.telvetec.babywatch.JobTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.me.AboutusActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.mqtt.MQTTDemoActivity;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * 调试界面：从“我的”→关于→长按分享进入接口调试页，再由它打开轨迹明细和 MQTT 演示。
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * One stub server for the whole class: start() creates it before the first test and stop()
     * shuts it down after the last, so state a test leaves on it is seen by later tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = JobTestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void clicksEnabled() throws ReflectiveOperationException {
        // Runs before every test rather than once per class, so each test starts with the helper's
        // click setup applied.
        JobTestSupport.enableClicks();
    }

    /** 登录，首页取到当前手表后：我的 → 关于 → 长按分享 */
    private ApiDebugActivity apiDebug() {
        JobTestSupport.signIn(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits up to 10 s until the current watch is stored locally, then idles another 500 ms so
        // the rest of the home screen's startup work can settle before navigating.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 10000);
        JobTestSupport.idleFor(500);
        // Child index 3 is the fourth tab in the tab bar, which this helper's own comment calls
        // the Me tab.
        click(((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(3));
        // Clears what home has started so far, so next() finds the About screen started by the
        // following click and not something from startup.
        shadowOf(home).clearNextStartedActivities();
        click(home.findViewById(R.id.tv_about));
        AboutusActivity about = next(home, AboutusActivity.class);
        // performLongClick returns true only when a long-click listener handles the press, so the
        // assert fails fast if share has no long-press handler.
        assertTrue(about.findViewById(R.id.btn_share_friend).performLongClick());
        return next(about, ApiDebugActivity.class);
    }

    private static String info(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_info)).getText().toString();
    }

    /**
     * Counts matches that may overlap, because the search resumes one character after each hit:
     * for example, count("aaa", "aa") finds positions 0 and 1 and returns 2.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /** 点一个按钮，等它的请求结束（每个请求最后都记一行 onComplete），返回新显示的内容 */
    private static String press(ApiDebugActivity screen, int buttonId) {
        // Snapshot of the current text and its marker count, taken before the click so that only
        // the new reply is measured.
        String before = info(screen);
        int done = count(before, "onComplete");
        click(screen.findViewById(buttonId));
        // Waits up to 10 s for one more "onComplete" than before; a request that never completes
        // leaves the count unchanged until the wait ends.
        JobTestSupport.idleUntil(() -> count(info(screen), "onComplete") > done, 10000);
        // Returns only the appended part, which requires the old text to be an unchanged prefix;
        // for example, a 13-character before text yields everything from index 13 on. This breaks
        // once the filter box hides lines.
        return info(screen).substring(before.length());
    }

    @Test
    public void apiDebug_eachButtonShowsItsReply_filtered() {
        ApiDebugActivity screen = apiDebug();
        // 表情包列表由聊天页取到本地（表情列表按钮要用）
        ApiHelper.getEmojiPackageList(null);
        JobTestSupport.idleUntil(() -> !LitepalHelper.getAllExpressionPackages().isEmpty(), 10000);

        assertTrue(press(screen, R.id.btn01).contains("← UpdateUserInfoEvent success=true"));
        assertTrue(press(screen, R.id.btn02).contains("← UpdateUserInfoEvent success=true"));
        assertTrue(press(screen, R.id.btn03).contains("onNext data.size = "));
        assertTrue(press(screen, R.id.btn04).contains("ServerResponse{success=true"));
        assertTrue(press(screen, R.id.btn05).contains("ServerResponse{success=true"));
        // After the btn05 reply, an MQTT config must be stored locally; the MQTT demo test presses
        // btn05 for the same reason.
        assertNotNull(LitepalHelper.getMqttConfig());
        assertTrue(press(screen, R.id.btn06).contains("ServerResponse{success=true"));
        assertTrue(press(screen, R.id.btn07).contains("← WatchDeviceInfoEvent success=true"));
        assertTrue(press(screen, R.id.btn08).contains("onNext value = \"OK\""));
        // 音量：服务器答的是数字文字
        assertTrue(press(screen, R.id.btn09).matches("(?s).*onNext value = \"\\d+\".*"));
        // 设为管理员：转给通讯录里的联系人（如通讯录页那样添加一个普通号码），服务器只许转给已绑定的家庭成员
        ApiHelper.addContacts("13700000009", "奶奶", 1, null);
        // Waits until the contact is saved locally before pressing btn10, which uses the address
        // book.
        JobTestSupport.idleUntil(() -> !LitepalHelper.getAllAddressBooks().isEmpty(), 10000);
        // The server is expected to refuse the transfer, so the event reports success=false with
        // the server's message as obj.
        assertTrue(press(screen, R.id.btn10).contains("← ContactsUpdateEvent success=false obj=\"只能把管理员转给已绑定的家庭成员\""));
        assertTrue(press(screen, R.id.btn11).contains("ServerResponse{success=true"));
        assertTrue(press(screen, R.id.btn12).contains("← UpdateUserInfoEvent success=false obj=\"验证码错误\""));

        // 过滤框：只显示含其文字的行
        ((EditText) screen.findViewById(R.id.ev_filter)).setText("ContactsUpdateEvent");
        // The info view now holds only filtered lines; the emptiness check stops the loop below
        // from passing with nothing to check.
        String filtered = info(screen);
        assertFalse(filtered.isEmpty());
        for (String line : filtered.split("\n")) {
            assertTrue(line, line.contains("ContactsUpdateEvent"));
        }

        // btn13 and btn14 are checked only through the intent they start, without launching the
        // target screens.
        click(screen.findViewById(R.id.btn13));
        assertEquals(ApiDebugTrackDetailListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen.findViewById(R.id.btn14));
        assertEquals(MQTTDemoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trackDetail_showsTodaysTrack() {
        ApiDebugActivity debug = apiDebug();
        click(debug.findViewById(R.id.btn13));
        ApiDebugTrackDetailListActivity screen = next(debug, ApiDebugTrackDetailListActivity.class);

        click(screen.findViewById(R.id.btn_select_date));
        // The dialog opened by the select-date click is the most recent dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        // 选今天（Robolectric 的日期控件从 1970 年开始）
        Calendar today = Calendar.getInstance();
        DatePicker datePicker = find(picker.getWindow().getDecorView(), DatePicker.class);
        // Calendar.MONTH and DatePicker months are both 0-based, so the value is passed through
        // unchanged.
        datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        click(((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        ListView list = screen.findViewById(R.id.lv_track_list);
        // Waits for the list to get an adapter, meaning the track reply has been shown, before
        // counting rows.
        JobTestSupport.idleUntil(() -> list.getAdapter() != null, 10000);
        assertTrue(list.getAdapter().getCount() > 0);
        // Builds row 0 straight from the adapter, so the test does not need the ListView to lay
        // out its children.
        View row = list.getAdapter().getView(0, null, list);
        String id = ((TextView) row.findViewById(R.id.id)).getText().toString();
        assertTrue(id, id.contains("手表 ID: " + LitepalHelper.getWatchUserId()));
    }

    @Test
    public void mqttDemo_publishesAndReceivesOnItsTopic() {
        ApiDebugActivity debug = apiDebug();
        // 演示页按存好的 MQTT 配置连接服务器
        press(debug, R.id.btn05);
        click(debug.findViewById(R.id.btn14));
        MQTTDemoActivity screen = next(debug, MQTTDemoActivity.class);
        // Allows 15 s, longer than the other waits, for the demo to connect and show its success
        // toast.
        JobTestSupport.idleUntil(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()), 15000);

        // Finds the button by its label text under the content root, then subscribes first so the
        // message published next can be received.
        click(withText(screen.findViewById(android.R.id.content), "订阅"));
        // Short idle so the subscription is set up before publishing.
        JobTestSupport.idleFor(500);
        ((EditText) screen.findViewById(R.id.et_content)).setText("你好，手表");
        click(withText(screen.findViewById(android.R.id.content), "发布"));
        TextView info = screen.findViewById(R.id.info);
        // The message appears in the info view only after it has gone to the broker and come back
        // on the subscribed topic.
        JobTestSupport.idleUntil(() -> info.getText().toString().contains("message : 你好，手表"), 10000);
        assertTrue(info.getText().toString().contains("topicName : test/topic"));
        // 发送成功后输入框清空
        assertEquals("", ((EditText) screen.findViewById(R.id.et_content)).getText().toString());
    }
}
