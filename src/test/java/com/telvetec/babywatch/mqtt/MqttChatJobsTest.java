/*
 * Drives the app end to end under Robolectric against a local StubServer. Tests sign in through
 * the login screen, start the app's services, and then poll stored state and views with
 * JobTestSupport.idleUntil while the server pushes watch events or echoes messages. Screens are
 * built from the intents the app itself starts, and each screen or service built here is recorded
 * so that closeAll can tear it down. The static server field points at the server in use;
 * withOwnServer swaps in a separate one for the notification tests and restores the shared one
 * afterwards. Media playback and hold-to-talk recording are simulated through Robolectric shadows
 * and a hand-written voice file.
 */
package com.telvetec.babywatch.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.activity.LoginActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.activity.home.navi.SimpleNaviRouteActivity;
import com.telvetec.babywatch.activity.interaction.BigMsgShowActivity;
import com.telvetec.babywatch.activity.interaction.ChatActivity;
import com.telvetec.babywatch.activity.interaction.SelectChatBgActivity;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.chat.ChatSettingActivity;
import com.telvetec.babywatch.chat.UnReadMsgCountHelper;
import com.telvetec.babywatch.eventbus.LogoutEvent;
import com.telvetec.babywatch.eventbus.NetworkConnectStateEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.mqtt.MqttService;
import com.telvetec.babywatch.tab.TabInteractionFragment;
import com.telvetec.babywatch.utils.VoiceRecorderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.drakeet.multitype.MultiTypeAdapter;
import pl.droidsonroids.gif.GifImageView;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * MQTT 连接和聊天：新用户从登录页进首页，连上服务器替身的 MQTT 服务器，打开互动页的会话，
 * 收发各种消息（消息经 MQTT 到服务器，再由服务器回发或由手表替身发来）。
 * 整个类共用一台服务器替身；每个测试是一次新的安装（Robolectric 每个测试清空应用数据）。
 */
@RunWith(RobolectricTestRunner.class)
public class MqttChatJobsTest {

    /**
     * The server that the helpers talk to. It is normally the same object as sharedServer, but is
     * replaced while withOwnServer runs.
     */
    private static StubServer server;
    private static StubServer sharedServer;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<ServiceController<? extends Service>> mServices = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> mScreens = new ArrayList<>();
    /**
     * Holds the shadows of MediaPlayers the app creates, for startedPlayers(). Copy-on-write
     * iteration does not throw if the create listener adds a shadow during a count.
     */
    private final List<ShadowMediaPlayer> mPlayers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** 每个测试一个服务器替身：上一个测试的 MQTT 客户端（同一个令牌）连不到新的 broker */
    @Before
    public void startServer() {
        server = JobTestSupport.startServer();
        // Both fields are set, so that withOwnServer has the shared instance to return to.
        sharedServer = server;
    }

    @After
    public void stopServer() {
        sharedServer.stop();
    }

    @Before
    public void hostPlaysMedia() {
        // 宿主：Robolectric 的 MediaPlayer 要先知道媒体的时长才能播放
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records each player's shadow as it is created, so a test can later ask whether any
        // playback started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
    }

    @After
    public void closeAll() {
        // Services are destroyed first, then each screen is walked through pause, stop and
        // destroy.
        for (ServiceController<? extends Service> s : mServices) {
            s.destroy();
        }
        for (ActivityController<? extends Activity> c : mScreens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // 已经自己结束的界面
            }
        }
        // Clearing both lists makes a second call harmless: withOwnServer calls closeAll itself,
        // and @After calls it again.
        mScreens.clear();
        mServices.clear();
    }

    // ------------------------------------------------------------------ 帮手

    private int watchId() {
        // The first seeded watch is the one the app selects after login, as connectsFromHome
        // asserts. The notification tests take indices 1 and 2 for other watches.
        return server.watchIds().get(0);
    }

    private MyApp app() {
        return (MyApp) mApp;
    }

    /** 新用户在登录页登录，进入首页 */
    private HomeActivity signIn() {
        // Fills in the phone number and password that the stub server was seeded with.
        LoginActivity login = build(LoginActivity.class, new Intent(mApp, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(server.seededPhone());
        ((EditText) login.findViewById(R.id.et_psd)).setText(server.seededPassword());
        login.findViewById(R.id.btn_login).performClick();
        // The login click only starts the home screen by intent; open() waits for that intent and
        // builds the activity from it.
        return open(HomeActivity.class);
    }

    /** 宿主建出首页启动的服务，等 MQTT 连上、当前手表和会话列表取到 */
    private void connect() {
        // Keeps the service controllers so closeAll can destroy them.
        mServices.addAll(JobTestSupport.startServices());
        // MQTT gets up to 15 seconds to connect. After that, a current watch and at least one
        // conversation must be stored within 10 more seconds.
        JobTestSupport.idleUntil(() -> app().isMqttConnect(), 15000);
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null
                && !LitepalHelper.getAllChatConversations().isEmpty(), 10000);
    }

    private HomeActivity signInAndConnect() {
        HomeActivity home = signIn();
        connect();
        return home;
    }

    private <T extends Activity> T build(Class<T> screen, Intent intent) {
        // setup() takes the activity through creation to resumed and visible, so its views can be
        // clicked at once.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        mScreens.add(c);
        return c.get();
    }

    /** 等应用启动某个界面并把它建出来 */
    private <T extends Activity> T open(Class<T> screen) {
        // A one-element array is used because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        JobTestSupport.idleUntil(() -> {
            // Each poll drains every started intent. Non-matching ones are discarded, and if
            // several match, the last one is kept.
            for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 10000);
        // Building from the app's own intent means the extras it put in reach the activity.
        return build(screen, found[0]);
    }

    /** 首页点“互动”tab，返回会话列表页 */
    private TabInteractionFragment interactionTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // The fragment gets its view only after the main looper has run the tab switch; 200 ms of
        // idling allows for that.
        JobTestSupport.idleFor(200);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only a fragment with a created view counts, so a detached instance is skipped.
            if (f instanceof TabInteractionFragment && f.getView() != null) {
                return (TabInteractionFragment) f;
            }
        }
        throw new AssertionError("no interaction tab");
    }

    private ChatConversation conversation(int type) {
        for (ChatConversation c : LitepalHelper.getAllChatConversations()) {
            // Returns the first stored conversation of this type for the first seeded watch, or
            // fails the test if there is none.
            if (c.getWatche_user_id() == watchId() && c.getType() == type) {
                return c;
            }
        }
        throw new AssertionError("no conversation of type " + type);
    }

    /** 在互动页点这个会话的那一行，打开聊天界面 */
    private ChatActivity openChat(HomeActivity home, int type) {
        TabInteractionFragment tab = interactionTab(home);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        ChatConversation conversation = conversation(type);
        // Waits until the adapter holds the conversation. The index is then looked up again rather
        // than captured, so it comes from the list as it finally stands.
        JobTestSupport.idleUntil(() -> indexOf(list, o -> o instanceof ChatConversation
                && ((ChatConversation) o).getChat_id().equals(conversation.getChat_id())) >= 0, 10000);
        row(list, indexOf(list, o -> o instanceof ChatConversation
                && ((ChatConversation) o).getChat_id().equals(conversation.getChat_id()))).performClick();
        return open(ChatActivity.class);
    }

    private static int indexOf(RecyclerView list, Predicate<Object> test) {
        // Reads the adapter's backing items rather than views, so rows that are off screen are
        // found too. The adapter is assumed to be a MultiTypeAdapter.
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Scans from the end, so with several matches the last item is returned; -1 means no
        // match.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (test.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** 列表第 position 行的视图（需要时先排版） */
    private static View row(RecyclerView list, int position) {
        assertTrue("no such row", position >= 0);
        // Scrolls, measures and lays the list out at 1080x1920 by hand, because without a frame
        // pass no view holder exists for the position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // If the row is still not bound after layout, the test fails here rather than with a null
        // pointer.
        assertNotNull("row not laid out", holder);
        return holder.itemView;
    }

    private static RecyclerView messages(ChatActivity chat) {
        return chat.findViewById(R.id.rv_chat_msgs);
    }

    /** 聊天界面里最后一条满足条件的消息那一行 */
    private static View messageRow(ChatActivity chat, Predicate<ChatMsg> test) {
        RecyclerView list = messages(chat);
        Predicate<Object> isIt = o -> o instanceof ChatMsg && test.test((ChatMsg) o);
        try {
            // On timeout, the item count, the last stored chat and the MQTT state are attached to
            // the failure, to show where the message stopped.
            JobTestSupport.idleUntil(() -> indexOf(list, isIt) >= 0, 10000);
        } catch (AssertionError e) {
            StringBuilder state = new StringBuilder("items=" + list.getAdapter().getItemCount() + " last=" + LitepalHelper.getLastChat() + " mqtt=" + ((MyApp) MyApp.getInstance()).isMqttConnect());
            throw new AssertionError(state.toString(), e);
        }
        return row(list, indexOf(list, isIt));
    }

    private static ChatMsg stored(String chatId, Predicate<ChatMsg> test) {
        // Returns the first stored message that matches, or null; tests use null to prove a
        // message was never saved.
        for (ChatMsg m : LitepalHelper.findLastChats(0, chatId)) {
            if (test.test(m)) {
                return m;
            }
        }
        return null;
    }

    /** 等自己发的、满足条件的消息被服务器回发（标为已发送） */
    private static ChatMsg echoed(String chatId, Predicate<ChatMsg> test) {
        JobTestSupport.idleUntil(() -> {
            ChatMsg m = stored(chatId, test);
            // A stored copy is not enough: the message must also be flagged as sent, which happens
            // when the server echoes it back.
            return m != null && m.isSendSuccess();
        }, 10000);
        // Reads the message again, so the caller gets it as it stands after the flag was set.
        return stored(chatId, test);
    }

    private long chatsToWatch() {
        // Counts only the commands starting with chat: that the server forwarded to the first
        // watch. Tests compare before and after, so earlier commands do not matter.
        return server.watchCommands(watchId()).stream().filter(c -> c.startsWith("chat:")).count();
    }

    private static void touch(View v, int action, float y) {
        // Down time and event time are both now; x is fixed at 10, y comes from the caller, and
        // there is no meta state.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to the pool once it has been dispatched.
        e.recycle();
    }

    /** 宿主的麦克风：录音时往录音文件里写声音 */
    private static void microphoneWrites(ChatActivity chat) throws Exception {
        // Reads the activity's private recorder by reflection, to learn which file it is recording
        // into.
        Field f = ChatActivity.class.getDeclaredField("voiceRecorderUtils");
        f.setAccessible(true);
        VoiceRecorderUtils recorder = (VoiceRecorderUtils) f.get(chat);
        // This only holds once recording has begun, after the press that follows the dismissed
        // reminder.
        assertTrue(recorder.isRecording());
        File file = new File(recorder.getVoiceFilePath());
        // mkdirs runs first so the write does not fail on a missing folder; its result is not
        // checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An AMR header followed by 320 zero bytes gives the upload a non-empty voice file.
            out.write("#!AMR\n".getBytes());
            out.write(new byte[320]);
        }
    }

    /**
     * 切到语音输入，按住“按住说话”说 millis 毫秒再松开；第一次按下时要在提示框里勾选“不再提醒”。
     * 录音的电平线程每轮 SystemClock.sleep(100)，Robolectric 里它不真睡、只拨快假时钟，线程会空转
     * 刷满主线程队列；宿主在按住期间拿着主线程队列的锁（真机上这时主线程也在处理触摸），让它等着。
     */
    private void talk(ChatActivity chat, long millis) throws Exception {
        // 宿主：手机有存储卡，用户允许录音
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without this grant the press only asks for the microphone, which is the case
        // liftWhileTheMicrophoneIsAskedForUndoesThePress covers.
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.iv_switch_input_method).performClick();
        View voice = chat.findViewById(R.id.tv_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        // The first press only brings up the reminder dialog. Ticking its box and tapping the
        // button lets the second press start recording.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) prompt.findViewById(R.id.rb_donot_remind)).setChecked(true);
        prompt.findViewById(R.id.tv_iknow).performClick();
        // Press, file write, sleep and lift all happen inside the lock. With millis 0 the lift
        // follows the press at once, which recordingTooShortIsNotSent relies on.
        synchronized (Looper.getMainLooper().getQueue()) {
            touch(voice, MotionEvent.ACTION_DOWN, 10);
            microphoneWrites(chat);
            Thread.sleep(millis);
            touch(voice, MotionEvent.ACTION_UP, 10);
        }
    }

    private static void chooseItem(int which) {
        // Picks entry which from the list of the most recent dialog; the tests use 0 for copy and
        // 1 for delete.
        android.widget.ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // getView builds a fresh row to pass with the click, and the position doubles as the item
        // id.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
    }

    /** 让主线程的时钟走过一段时间（面板在点击 100 毫秒后才打开） */
    private static void advance() {
        // Advancing 200 ms, twice the panel's 100 ms delay, leaves a margin for it to open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private long startedPlayers() {
        // Counts the players that are currently in the STARTED state, not every player ever
        // created.
        return mPlayers.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).count();
    }

    // ------------------------------------------------------------------ 连接

    @Test
    public void connectsFromHomeSubscribesAndReceivesPushes() {
        // After signing in and connecting, the MQTT config must be stored and the first seeded
        // watch must be the current one.
        HomeActivity home = signInAndConnect();
        assertNotNull(LitepalHelper.getMqttConfig());
        assertEquals(watchId(), LitepalHelper.getWatchUserId());

        // 手表电量的推送只有订阅了 mobile/{用户id}/... 才能到达
        server.watchBattery(watchId(), 33);
        // Waits for the pushed battery value 33 to be written into the stored watch user.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser().getBattery() == 33, 10000);
        // Powering the watch off must set the stored online flag to 0, and powering it on below
        // sets it back to 1.
        server.watchPower(watchId(), false);
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser().getOnline() == 0, 10000);
        // 首页地图的手表卡片随之显示离线
        JobTestSupport.idleUntil(() -> JobTestSupport.text(home, R.id.tv_watch_status).endsWith("（离线）"), 5000);
        server.watchPower(watchId(), true);
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser().getOnline() == 1, 10000);

        // 只被绑定、还没启动的服务（没连上远程服务）收到退出登录：不出错
        ServiceController<MqttService> onlyBound = Robolectric.buildService(MqttService.class).create();
        // The service is created but never started; a logout posted straight to it must not throw.
        onlyBound.get().onMessageEvent(new LogoutEvent(true, null));
        onlyBound.destroy();
        // 退出登录后两个服务销毁时，各自解开对另一个的绑定
        EventBus.getDefault().post(new LogoutEvent(true, null));
        // Lets the logout event be handled before the services are destroyed.
        JobTestSupport.idleFor(200);
        for (ServiceController<? extends Service> s : mServices) {
            s.destroy();
        }
        mServices.clear();
        // Exactly 2, one per service; a missing or repeated unbind would change the count.
        assertEquals(2, shadowOf(mApp).getUnboundServiceConnections().size());
    }

    // ------------------------------------------------------------------ 会话列表

    @Test
    public void conversationListBannerAndUnreadBadge() {
        // Signs in without connect(), so the banner is checked while MQTT is still down.
        HomeActivity home = signIn();
        TabInteractionFragment tab = interactionTab(home);
        TextView banner = tab.getView().findViewById(R.id.tv_not_network);
        // MQTT 还没连上：提示服务器连接失败
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(home.getString(R.string.server_connect_fail), banner.getText().toString());

        // Once connect() has returned, the banner must already be hidden.
        connect();
        assertEquals(View.GONE, banner.getVisibility());
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Two conversations are expected for the first seeded watch.
        JobTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000);

        ChatConversation group = conversation(0);
        server.watchSays(watchId(), "妈妈我到学校了");
        View[] row = new View[1];
        // The row is laid out again on each poll, since the badge appears only after the push is
        // handled and the row is rebound.
        JobTestSupport.idleUntil(() -> {
            row[0] = row(list, indexOf(list, o -> o instanceof ChatConversation
                    && ((ChatConversation) o).getChat_id().equals(group.getChat_id())));
            return row[0].findViewById(R.id.tv_unread_count).getVisibility() == View.VISIBLE;
        }, 10000);
        // After a single message, both the stored count and the badge text must read 1.
        assertEquals(1, UnReadMsgCountHelper.getUnReadMsgCountByChatId(group.getChat_id()));
        assertEquals("1", ((TextView) row[0].findViewById(R.id.tv_unread_count)).getText().toString());
        // The row must also show the message text somewhere among its views.
        assertTrue(JobTestSupport.allViews(row[0]).stream()
                .anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().contains("妈妈我到学校了")));

        // 打开会话后未读清零
        row[0].performClick();
        open(ChatActivity.class);
        // Opening the conversation resets its stored unread count to 0.
        assertEquals(0, UnReadMsgCountHelper.getUnReadMsgCountByChatId(group.getChat_id()));

        // 会话页的视图已销毁（碎片还在）时网络状态变了：不出错
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        // With the tab detached, the handler runs against a fragment that has no view.
        tab.onMessageEvent(new NetworkConnectStateEvent());
    }

    // ------------------------------------------------------------------ 发文字

    @Test
    public void sendTextIsEchoedAndMarkedSent() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        EditText input = chat.findViewById(R.id.et_chat_msg);
        View send = chat.findViewById(R.id.btn_send);
        // Taken before sending, so the check below sees exactly one new chat command.
        long before = chatsToWatch();
        input.setText("放学我来接你");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The input is cleared right on the click, before the echo arrives.
        assertEquals("", input.getText().toString());

        String chatId = conversation(0).getChat_id();
        ChatMsg sent = echoed(chatId, m -> "放学我来接你".equals(m.getContent()));
        // Plain text is stored as message type 0.
        assertEquals(0, sent.getMsg_type());
        // 服务器也把它交给了手表
        assertEquals(before + 1, chatsToWatch());
        View row = messageRow(chat, m -> "放学我来接你".equals(m.getContent()));
        // Once the message is marked sent, the sending spinner on its row is hidden.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.pb_sending_msg).getVisibility());
    }

    @Test
    public void emptyTextHasNoSendButton() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        EditText input = chat.findViewById(R.id.et_chat_msg);
        // 打开时输入框是空的，没有发送按钮；打字后出现，删光后又隐藏
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
        input.setText("a");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send).getVisibility());
        input.setText("");
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
    }

    @Test
    public void notConnectedRefusesToSend() {
        // Only signIn() is called, so the services that hold the MQTT connection are never started
        // in this test.
        HomeActivity home = signIn();
        // 会话列表已取到，但 MQTT 服务还没起来
        JobTestSupport.idleUntil(() -> !LitepalHelper.getAllChatConversations().isEmpty(), 10000);
        ChatActivity chat = openChat(home, 0);
        ((EditText) chat.findViewById(R.id.et_chat_msg)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        // Idles 300 ms so the toast has been posted before it is read.
        JobTestSupport.idleFor(300);
        assertEquals(chat.getString(R.string.server_connect_fail), ShadowToast.getTextOfLatestToast());
        // The refusal also means the message is never stored locally.
        assertNull(stored(conversation(0).getChat_id(), m -> "在吗".equals(m.getContent())));
    }

    // ------------------------------------------------------------------ 发语音

    @Test
    public void holdToTalkUploadsAndSendsVoice() throws Exception {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        // Holding for 1300 ms produces a recording that is uploaded and sent as a voice message.
        talk(chat, 1300);

        String chatId = conversation(0).getChat_id();
        // Voice messages are type 2; the wait ends once the echo marks the message as sent.
        ChatMsg voice = echoed(chatId, m -> m.getMsg_type() == 2);
        // The voice URL must point at the local stub server, and the recorded duration must be at
        // least 1.
        assertTrue(voice.getVideo(), voice.getVideo().startsWith("http://127.0.0.1:"));
        assertTrue(voice.getVideo_duration() >= 1);

        // 点语音气泡播放
        messageRow(chat, m -> m.getMsg_type() == 2).findViewById(R.id.rl_me_voice_msg).performClick();
        // Tapping the bubble must bring a player, given its duration by hostPlaysMedia, to the
        // STARTED state.
        JobTestSupport.idleUntil(() -> startedPlayers() > 0, 5000);
    }

    @Test
    public void liftWhileTheMicrophoneIsAskedForUndoesThePress() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        // 宿主：有存储卡，录音权限还在询问（没有授予）
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(R.id.iv_switch_input_method).performClick();
        View voice = chat.findViewById(R.id.tv_voice);
        // Unlike talk(), this test never grants the recording permission.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) prompt.findViewById(R.id.rb_donot_remind)).setChecked(true);
        prompt.findViewById(R.id.tv_iknow).performClick();
        // The second press takes a wake lock even though the microphone is still being asked for.
        touch(voice, MotionEvent.ACTION_DOWN, 10);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Lifting must release the wake lock and hide the recording overlay, undoing what the
        // press set up.
        touch(voice, MotionEvent.ACTION_UP, 10);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.recording_container).getVisibility());
    }

    @Test
    public void recordingTooShortIsNotSent() throws Exception {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        // A lift right after the press gives a recording too short to be accepted.
        talk(chat, 0);
        JobTestSupport.idleFor(300);
        assertEquals(chat.getString(R.string.The_recording_time_is_too_short), ShadowToast.getTextOfLatestToast());
        // No voice message may be stored after the refusal.
        assertNull(stored(conversation(0).getChat_id(), m -> m.getMsg_type() == 2));
    }

    // ------------------------------------------------------------------ 发表情

    @Test
    public void emojiPackagesLoadedAndEmojiSent() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        // The click starts loading the emoji packages; the panel is checked only after they are
        // stored and the clock has advanced.
        chat.findViewById(R.id.iv_expression).performClick();
        JobTestSupport.idleUntil(() -> !LitepalHelper.getAllExpressionPackages().isEmpty(), 10000);
        advance();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_expression).getVisibility());
        GridView grid = chat.findViewById(R.id.gv_expression);
        assertTrue(grid.getAdapter().getCount() > 0);
        // Clicks the first emoji in the grid, which sends it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // Emoji messages are type 3. The emoji index must be non-negative, and the image URL must
        // point at the stub server.
        ChatMsg emoji = echoed(conversation(0).getChat_id(), m -> m.getMsg_type() == 3);
        assertTrue(emoji.getEmoji() >= 0);
        assertTrue(emoji.getImage(), emoji.getImage().startsWith("http://127.0.0.1:"));
        // 气泡里的动图经 xUtils 下载后显示
        GifImageView gif = messageRow(chat, m -> m.getMsg_type() == 3).findViewById(R.id.gif_photo_view);
        // The drawable appears only after the download finishes, so the test waits instead of
        // checking once.
        JobTestSupport.idleUntil(() -> gif.getDrawable() != null, 10000);
    }

    // ------------------------------------------------------------------ 远程拍照

    @Test
    public void remotePhotoArrivesAsChatMessage() {
        HomeActivity home = signInAndConnect();
        // Opens the type-1 conversation, whose screen shows the extra-functions button.
        ChatActivity chat = openChat(home, 1);
        View extra = chat.findViewById(R.id.iv_extra_fun);
        assertEquals(View.VISIBLE, extra.getVisibility());
        extra.performClick();
        // The extra panel opens after a delay, so the clock is advanced before it is checked.
        advance();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_extra_fun).getVisibility());
        chat.findViewById(R.id.rl_remote_take_photo).performClick();
        // The success toast shows that the capture command was accepted.
        JobTestSupport.idleUntil(() -> chat.getString(R.string.capture_success).equals(ShadowToast.getTextOfLatestToast()), 10000);

        // The photo arrives as a type-5 message in the type-0 conversation, not in the
        // conversation the command was sent from.
        String groupId = conversation(0).getChat_id();
        JobTestSupport.idleUntil(() -> stored(groupId, m -> m.getMsg_type() == 5) != null, 10000);
        assertTrue(stored(groupId, m -> m.getMsg_type() == 5).getImage().startsWith("http://127.0.0.1:"));
    }

    // ------------------------------------------------------------------ 看消息

    @Test
    public void readTextCopyEnlargeAndDelete() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        // The message comes from the watch, so it is shown in the other side's text view.
        server.watchSays(watchId(), "今天考了一百分");
        View row = messageRow(chat, m -> "今天考了一百分".equals(m.getContent()));
        TextView text = row.findViewById(R.id.tv_other_msg);
        assertEquals("今天考了一百分", text.getText().toString());

        // 双击放大
        text.performClick();
        text.performClick();
        // Two clicks in a row open the enlarged view, which receives the text as the msg extra.
        BigMsgShowActivity big = open(BigMsgShowActivity.class);
        assertEquals("今天考了一百分", big.getIntent().getStringExtra("msg"));
        // 文字和图片都给时两样都显示
        BigMsgShowActivity.openBigMsgShowActivity(chat, "今天考了一百分", server.baseUrl() + "files/none.png");
        // The image URL need not exist on the server, since only the visibility of the text and
        // image views is checked.
        BigMsgShowActivity both = open(BigMsgShowActivity.class);
        assertEquals(View.VISIBLE, both.findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.VISIBLE, both.findViewById(R.id.iv_pic).getVisibility());

        // 长按：复制
        text.performLongClick();
        // Entry 0 of the long-press menu copies, so the clipboard's first item must then hold the
        // text.
        chooseItem(0);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mApp.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("今天考了一百分", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // 长按：删除
        text.performLongClick();
        // Entry 1 deletes, so the message must be gone both from storage and from the adapter's
        // items.
        chooseItem(1);
        assertNull(stored(conversation(0).getChat_id(), m -> "今天考了一百分".equals(m.getContent())));
        assertEquals(-1, indexOf(messages(chat), o -> o instanceof ChatMsg && "今天考了一百分".equals(((ChatMsg) o).getContent())));
    }

    @Test
    public void sosCardLeadsToRoute() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        // An SOS push becomes a type-8 message with a visible reminder card.
        server.watchSos(watchId());
        View row = messageRow(chat, m -> m.getMsg_type() == 8);
        View card = row.findViewById(R.id.rl_other_remind_msg);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        assertNotNull(open(SimpleNaviRouteActivity.class));

        // 这一行复用来显示在线状态提醒后，点它不再打开路线
        server.watchPower(watchId(), false);
        // Powering the watch off yields a type-9 message; the test waits for it before rebinding.
        messageRow(chat, m -> m.getMsg_type() == 9);
        RecyclerView list = messages(chat);
        // Finds the holder that showed the SOS card and binds the type-9 message into it, which
        // forces the reuse case.
        RecyclerView.ViewHolder reused = list.findContainingViewHolder(card);
        list.getAdapter().onBindViewHolder(reused, indexOf(list, o -> o instanceof ChatMsg && ((ChatMsg) o).getMsg_type() == 9));
        // Empties the started-activity queue, so the check below sees only what the click starts.
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // 之前打开的路线界面申请定位权限
        }
        reused.itemView.findViewById(R.id.rl_other_remind_msg).performClick();
        // Nothing may start, because the route click from the SOS binding must not survive the
        // rebind.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // Powers the watch back on before the test ends.
        server.watchPower(watchId(), true);
    }

    @Test
    public void onlineStatusCard() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        // Powering off produces a type-9 message with a visible card and non-empty reminder text.
        server.watchPower(watchId(), false);
        View row = messageRow(chat, m -> m.getMsg_type() == 9);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_other_remind_msg).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.tv_remind_content)).getText().length() > 0);
        server.watchPower(watchId(), true);
    }

    // ------------------------------------------------------------------ 聊天设置

    private ChatSettingActivity settings(ChatActivity chat) {
        // 标题栏右边的成员图标
        JobTestSupport.findTitleBar(chat.getWindow().getDecorView()).getRightLayout().performClick();
        // open() builds the settings screen from the intent that the title-bar click starts.
        return open(ChatSettingActivity.class);
    }

    @Test
    public void chatSettingsShowMembers() {
        HomeActivity home = signInAndConnect();
        ChatSettingActivity settings = settings(openChat(home, 0));
        // The member grid's adapter is filled asynchronously, so the test waits for it to exist
        // and to hold exactly two entries.
        GridView members = settings.findViewById(R.id.gv_group_member);
        // 手表和唯一的家庭成员（本人）
        JobTestSupport.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2, 10000);
    }

    @Test
    public void presetChatBackground() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        ChatSettingActivity settings = settings(chat);
        ((View) JobTestSupport.withText(settings.getWindow().getDecorView(), "设置聊天背景").getParent()).performClick();
        // The option is found by its label and its parent row is clicked; the dialog that follows
        // offers a preset background.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_chat_bg).performClick();
        SelectChatBgActivity select = open(SelectChatBgActivity.class);
        // Picking the second preset must store a non-zero value under chat_bg plus the
        // conversation's cid and finish the settings screen.
        select.findViewById(R.id.rl_chat_bg2).performClick();
        JobTestSupport.idleFor(200);
        int cid = conversation(0).getCid();
        assertTrue(MyApp.getPreferences().getInt("chat_bg" + cid, 0) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearHistory() {
        HomeActivity home = signInAndConnect();
        ChatActivity chat = openChat(home, 0);
        server.watchSays(watchId(), "要清掉的消息");
        messageRow(chat, m -> "要清掉的消息".equals(m.getContent()));
        ChatSettingActivity settings = settings(chat);
        ((View) JobTestSupport.withText(settings.getWindow().getDecorView(), settings.getString(R.string.clear_chat_history)).getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the stored history and the on-screen list must both become empty, and
        // the cleared toast must be the latest one shown.
        String chatId = conversation(0).getChat_id();
        JobTestSupport.idleUntil(() -> LitepalHelper.findLastChats(0, chatId).isEmpty(), 10000);
        JobTestSupport.idleUntil(() -> messages(chat).getAdapter().getItemCount() == 0, 5000);
        assertEquals(settings.getString(R.string.chat_has_cleared), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ 收到手表的消息

    @Test
    public void watchMessageStoredAndCounted() {
        // No player may start for a plain text message, in contrast to the SOS test below.
        signInAndConnect();
        String groupId = conversation(0).getChat_id();
        server.watchSays(watchId(), "我饿了");
        JobTestSupport.idleUntil(() -> UnReadMsgCountHelper.getUnReadMsgCountByChatId(groupId) == 1, 10000);
        assertNotNull(stored(groupId, m -> "我饿了".equals(m.getContent())));
        assertEquals(0, startedPlayers());
    }

    @Test
    public void sosStoredCountedAndAlarmPlays() {
        signInAndConnect();
        String groupId = conversation(0).getChat_id();
        server.watchSos(watchId());
        JobTestSupport.idleUntil(() -> UnReadMsgCountHelper.getUnReadMsgCountByChatId(groupId) == 1, 10000);
        assertNotNull(stored(groupId, m -> m.getMsg_type() == 8));
        // Exactly one player is started by the SOS alarm.
        assertEquals(1, startedPlayers());
    }

    // ------------------------------------------------------------------ 服务器通知

    /** 本测试自己的服务器替身（通知会改动绑定关系），测试结束换回共用的那台 */
    private interface Steps {
        /**
         * Lets the lambda body throw checked exceptions, which Runnable does not allow.
         */
        void run() throws Exception;
    }

    private void withOwnServer(Steps steps) throws Exception {
        // Only the server field is replaced; sharedServer is still stopped by @After.
        server = JobTestSupport.startServer();
        try {
            steps.run();
        } finally {
            // Screens and services are closed before this server stops. Then server and the app's
            // API URL are pointed back at the shared server.
            closeAll();
            server.stop();
            server = sharedServer;
            com.telvetec.babywatch.api.Config.USER_API_URL = sharedServer.baseUrl();
        }
    }

    /** 另一位家长的手机：直接调用服务器替身的 HTTP 接口 */
    private final class OtherPhone {
        /**
         * Token of a second account registered on the server that is current when the object is
         * built.
         */
        private final String mToken;

        OtherPhone(String mobile) {
            mToken = JobTestSupport.register(server, mobile, "654321");
        }

        JsonObject post(String path, Object... form) {
            JsonObject reply = call("POST", path, mToken, form);
            // Fails the test, showing the reply, unless the server reports success.
            assertTrue(reply.toString(), reply.get("success").getAsBoolean());
            return reply;
        }

        JsonObject get(String path, Object... query) {
            return call("GET", path, mToken, query);
        }

        private JsonObject call(String method, String path, String token, Object... kv) {
            FormBody.Builder form = new FormBody.Builder();
            HttpUrl.Builder url = HttpUrl.parse(server.baseUrl() + path).newBuilder();
            // kv holds keys and values in turn and is read two at a time, so it must have an even
            // length.
            for (int i = 0; i < kv.length; i += 2) {
                // GET puts each pair in the query string, while POST puts it in a form body.
                if ("GET".equals(method)) {
                    url.addQueryParameter(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
                } else {
                    form.add(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
                }
            }
            Request.Builder request = new Request.Builder().url(url.build());
            if ("POST".equals(method)) {
                request.post(form.build());
            }
            return JobTestSupport.serverCall(request, token);
        }
    }

    /** 正在显示的对话框里带有这段文字的那个 */
    private static android.app.Dialog dialogSaying(String text) {
        // Returns the first shown dialog that is still showing and whose standard message view
        // contains the text, or null.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && message.getText().toString().contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** 另一位家长是手表的管理员；本应用申请绑定，对方同意后收到通知 2，应用切到这块手表 */
    private void joinWatchOf(OtherPhone other, int watch) {
        // The new relation is stored before approval, so its bid can be read and handed to the
        // approving phone.
        ApiHelper.bindWatch(server.bindCode(watch), "", null);
        JobTestSupport.idleUntil(() -> LitepalHelper.getBindRelationshipByWatchUserId(watch) != null, 10000);
        int careId = LitepalHelper.getBindRelationshipByWatchUserId(watch).getBid();
        // The other phone approves by care id, and its reply must show status 1.
        JsonObject care = other.post("v1/user/care/approve", "careid", careId, "approve", 1);
        assertEquals(1, care.getAsJsonObject("data").get("status").getAsInt());
        waitFor(() -> dialogSaying("申请已通过") != null);
        dialogSaying("申请已通过").dismiss();
        // 通知 2 同时重取绑定列表（它会重取当前手表）和取这块手表，两个回复先后不定；
        // 列表更新后再像手表列表那样选中它
        waitFor(() -> LitepalHelper.getBindRelationshipByWatchUserId(watch).getStatus() == 1);
        // One second of idling lets both replies arrive before the watch is fetched explicitly.
        JobTestSupport.idleFor(1000);
        ApiHelper.getWatchUserById(watch, null);
        // Ends once the current watch id equals the joined watch.
        waitFor(() -> LitepalHelper.getWatchUserId() == watch);
    }

    /** 等待；超时时说出应用此刻的状态 */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        try {
            JobTestSupport.idleUntil(condition, 10000);
        } catch (AssertionError e) {
            // On timeout, the failure message lists the current watch, each relation as
            // watch/status/role, and each shown dialog's showing state and text.
            StringBuilder state = new StringBuilder("watch=" + LitepalHelper.getWatchUserId() + " bindings=");
            for (com.telvetec.babywatch.api.module.watch.BindRelationship b : LitepalHelper.getBindRelationships()) {
                state.append(b.getWatche_user_id()).append('/').append(b.getStatus()).append('/').append(b.getRole()).append(' ');
            }
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.findViewById(android.R.id.message);
                state.append(" dialog=").append(d.isShowing()).append(':').append(m == null ? null : m.getText());
            }
            throw new AssertionError(state.toString(), e);
        }
    }

    /** 通知 5、7、8 之后：本地解绑这块手表，切回剩下的第一块 */
    private void switchedBackFrom(int watch, String message) {
        // Dismisses the notification dialog, then waits for the relation to disappear and for the
        // first seeded watch to become current again.
        waitFor(() -> dialogSaying(message) != null);
        dialogSaying(message).dismiss();
        waitFor(() -> LitepalHelper.getBindRelationshipByWatchUserId(watch) == null
                && LitepalHelper.getWatchUserId() == watchId());
    }

    private int addressBookIdOfMe(OtherPhone other, int watch) {
        // Finds this app's own entry in the watch's phone book, as the other phone sees it, by
        // matching the local user id.
        for (JsonElement e : other.get("v1/watche/user/addressbooks", "watcheUserId", watch).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == LitepalHelper.getUserIdInt()) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError("not in the phone book");
    }

    @Test
    public void approvedThenMadeAdmin() throws Exception {
        withOwnServer(() -> {
            signInAndConnect();
            // Uses the third seeded watch, so the first watch, which the app returns to, is left
            // alone.
            int watch = server.watchIds().get(2);
            OtherPhone other = new OtherPhone("13700000063");
            // The other phone binds first, so the app's later request goes to it for approval.
            other.post("v1/user/care", "qrcode", server.bindCode(watch));
            joinWatchOf(other, watch);
            // Right after joining, the app's role on the watch is 0.
            assertEquals(0, LitepalHelper.getBindRelationshipByWatchUserId(watch).getRole());

            // Making this app's phone-book entry admin must show a dialog that mentions admin and
            // raise the stored role to 1.
            other.post("v1/watche/user/set/admin", "watcheUserId", watch, "addressBookId", addressBookIdOfMe(other, watch));
            waitFor(() -> dialogSaying("管理员") != null);
            waitFor(() -> LitepalHelper.getBindRelationshipByWatchUserId(watch).getRole() == 1);
        });
    }

    @Test
    public void removedUnboundOrRestoredSwitchesBack() throws Exception {
        withOwnServer(() -> {
            signInAndConnect();
            // Uses the second seeded watch. Each of three rounds joins, loses the binding in a
            // different way and switches back to the first watch.
            int watch = server.watchIds().get(1);
            OtherPhone other = new OtherPhone("13700000064");
            other.post("v1/user/care", "qrcode", server.bindCode(watch));

            // 5：被管理员从通讯录删除
            joinWatchOf(other, watch);
            other.post("v1/watche/user/del/addressbook", "watcheUserId", watch, "addressBookId", addressBookIdOfMe(other, watch));
            switchedBackFrom(watch, "通讯录");

            // 7：管理员解除了绑定
            joinWatchOf(other, watch);
            other.post("v1/user/uncare", "watcheUserId", watch);
            switchedBackFrom(watch, "解除");

            // 8：手表恢复出厂设置
            other.post("v1/user/care", "qrcode", server.bindCode(watch));
            // Before this third join, the other phone has sent its own care request again, as it
            // did before the first join.
            joinWatchOf(other, watch);
            other.post("v1/watche/user/restore", "watcheUserId", watch);
            switchedBackFrom(watch, "恢复出厂设置");
        });
    }
}
