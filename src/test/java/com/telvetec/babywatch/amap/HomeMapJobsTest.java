/*
 * Drives the home map screen end to end under Robolectric, with a fresh stub server for each test.
 * It covers watch status, locate-now and pushed positions, calling, the phone's own position,
 * remote listening and the menu items that only toast. Each test first signs in and opens
 * HomeActivity through home(), homeViaLogin() or openHome(). It then clicks views and waits for
 * the server round trip or the local store to change. Expected map positions are built from seeded
 * coordinates through the app's own BD-09 to GCJ-02 conversion, so they match what the screen
 * computes.
 */
package com.telvetec.babywatch.amap;

import static com.telvetec.babywatch.JobTestSupport.click;
import static com.telvetec.babywatch.JobTestSupport.field;
import static com.telvetec.babywatch.JobTestSupport.findTitleBar;
import static com.telvetec.babywatch.JobTestSupport.text;
import static com.telvetec.babywatch.JobTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.activity.LoginActivity;
import com.telvetec.babywatch.activity.menu.BabyInfoActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.eventbus.MqttLocationEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.tab.TabHomeFragment;
import com.telvetec.babywatch.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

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

import server.StubServer;

/**
 * 首页地图（TabHomeFragment + TrackView）：手表状态、立即定位和位置推送、打电话、我的位置、远程监听、
 * 只弹提示的菜单项。每个测试用一台新的服务器替身（种子数据：1001 是手表 5001 的管理员）。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapJobsTest {

    /**
     * Application context used for shadow lookups (started activities, popups, permissions) and
     * for the MQTT connection flag.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Filled only by startServices(); stop() destroys every entry before the server stops, so no
     * started service outlives the test.
     */
    private final List<ServiceController<? extends Service>> mServices = new ArrayList<>();
    private StubServer server;
    /**
     * Kept so a test can drive the lifecycle of the opened home screen, as locateOnResume() does
     * with pause and resume.
     */
    private ActivityController<HomeActivity> mHome;

    @Before
    public void start() {
        server = JobTestSupport.startServer();
    }

    @After
    public void stop() {
        for (ServiceController<? extends Service> s : mServices) {
            s.destroy();
        }
        server.stop();
    }

    // ------------------------------------------------------------------ 帮手

    private int watchId() {
        // First watch id the stub server lists; every command count and position check in this
        // class targets it.
        return server.watchIds().get(0);
    }

    /** 从启动页打开首页 */
    private HomeActivity openHome() {
        // setup() takes the activity through create, start, resume and visible; a 500 idle follows
        // before the activity is handed back.
        mHome = Robolectric.buildActivity(HomeActivity.class).setup();
        JobTestSupport.idleFor(500);
        return mHome.get();
    }

    /** 种子账号登录后打开首页，等到当前手表的信息到达 */
    private HomeActivity home() {
        JobTestSupport.signIn(server);
        HomeActivity home = openHome();
        // The watch record appearing in the local store shows the server's reply was handled; the
        // extra 500 lets the screen draw from it.
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 10000);
        JobTestSupport.idleFor(500);
        return home;
    }

    /** 在登录页登录（它也取 MQTT 配置），进入首页，等到当前手表的信息到达 */
    private HomeActivity homeViaLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(server.seededPhone());
        ((EditText) login.findViewById(R.id.et_psd)).setText(server.seededPassword());
        click(login.findViewById(R.id.btn_login));
        Intent[] found = new Intent[1];
        JobTestSupport.idleUntil(() -> {
            // Each poll empties the queue of started activities and keeps the one aimed at
            // HomeActivity; the wait also needs the MQTT config stored, which makes this the only
            // entry helper paired with startServices().
            for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                if (HomeActivity.class.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null && LitepalHelper.getMqttConfig() != null;
        }, 15000);
        // The home screen is built from the captured intent, so it gets whatever extras login put
        // on it.
        mHome = Robolectric.buildActivity(HomeActivity.class, found[0]).setup();
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 10000);
        JobTestSupport.idleFor(500);
        return mHome.get();
    }

    /** 宿主的活：建出首页启动的服务（MQTT），等它连上 */
    private void startServices() {
        mServices.addAll(JobTestSupport.startServices());
        // Up to 30000 is allowed for the broker connection, three times the usual wait.
        JobTestSupport.idleUntil(() -> ((MyApp) mApp).isMqttConnect(), 30000);
    }

    private static TrackView trackView(Activity home) {
        // Starts at the call button and climbs parents until it reaches the enclosing TrackView;
        // the loop assumes one exists.
        View v = home.findViewById(R.id.call_baby);
        while (!(v instanceof TrackView)) {
            v = (View) v.getParent();
        }
        return (TrackView) v;
    }

    private static Marker parentMarker(TrackView view) {
        // Reads the private parentMarker field by reflection; myPositionFromThePhone() expects it
        // at the phone's position.
        return (Marker) field(view, TrackView.class, "parentMarker");
    }

    /** BD-09 坐标经应用的换算后的高德坐标 */
    private static LatLng gcj(double lat, double lng) {
        return MapUtils.bd09_To_Gcj02(new LatLng(lat, lng, false));
    }

    /**
     * 等地图镜头移到手表位置（showMarker 先移镜头，头像标记等 UIL 回调才挪；UIL 是单例，
     * 在同一进程的后续 Robolectric 测试里回调不可靠，所以这里看镜头）
     */
    private static void waitCameraAt(TrackView view, LatLng p) {
        // Both latitude and longitude must come within 1e-5 degrees of the target before the wait
        // ends.
        JobTestSupport.idleUntil(() -> Math.abs(view.mAap.getCameraPosition().target.latitude - p.latitude) < 1e-5
                && Math.abs(view.mAap.getCameraPosition().target.longitude - p.longitude) < 1e-5, 30000);
    }

    private static TabHomeFragment homeTab(HomeActivity home) {
        // Scans the attached fragments and throws an AssertionError if none is the home tab.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHomeFragment) {
                return (TabHomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** 点标题栏的菜单图标，再点弹出菜单里的一项 */
    private void popupItem(HomeActivity home, int id) {
        // The menu opens from the right side of the home tab's title bar; the item is looked up in
        // the most recent popup.
        click(findTitleBar(homeTab(home).getView()).getRightLayout());
        PopupWindow pop = shadowOf(mApp).getLatestPopupWindow();
        assertNotNull("no popup", pop);
        click(pop.getContentView().findViewById(id));
    }

    // ------------------------------------------------------------------ 手表状态

    @Test
    public void watchStateOnTheMap() {
        HomeActivity home = home();
        TrackView view = trackView(home);
        // Seeded watch position, converted as the app converts it before moving the camera.
        LatLng expected = gcj(39.915119, 116.403963);
        waitCameraAt(view, expected);
        assertEquals(expected.latitude, view.mAap.getCameraPosition().target.latitude, 1e-5);
        // Once on the watch, the camera is expected at zoom 17.
        assertEquals(17f, view.mAap.getCameraPosition().zoom, 0.01);
        assertEquals("小明（在线）", text(home, R.id.tv_watch_status));
        assertEquals("定位方式：GPS定位", text(home, R.id.tv_locatetype));
        assertEquals("80%", text(home, R.id.charge_num));
        // Only the prefix is awaited, because the address text fills in later than the other
        // fields.
        JobTestSupport.idleUntil(() -> text(home, R.id.tv_address).startsWith("宝贝位置："), 5000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.has_bind_watch).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_fill_mobile_num).getVisibility());
        // 点地图收起/展开手表信息
        view.onMapClick(expected);
        // One map click toggles the info panel from visible to gone.
        assertEquals(View.GONE, home.findViewById(R.id.ll_watch_info).getVisibility());
    }

    @Test
    public void newUserWithoutBindingSeesTheBindPrompt() {
        // A fresh account with no watch; login goes straight through the API with no callback, and
        // the stored token shows it finished.
        JobTestSupport.register(server, "13700000021", "654321");
        ApiHelper.login("+86", "13700000021", "654321", null);
        JobTestSupport.idleUntil(() -> LitepalHelper.getTokenRaw() != null, 10000);
        HomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_bind_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_nobind).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.has_bind_watch).getVisibility());
        // 没有手表可打：点电话什么也不做
        click(home.findViewById(R.id.call_baby));
        // With no watch to call, no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        // 申请绑定有管理员的手表：等待管理员同意
        ApiHelper.bindWatch(server.bindCode(watchId()), null, null);
        // The bind code is the seeded watch's, which already has an admin, so the request waits
        // for approval. The bind relationship appearing locally marks the reply as handled.
        JobTestSupport.idleUntil(() -> LitepalHelper.getBindRelationships().size() > 0, 10000);
        JobTestSupport.idleFor(300);
        // The pending-approval view replaces the plain no-bind prompt.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_bind_but_no_approve).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_nobind).getVisibility());
    }

    @Test
    public void adminOfAWatchWithoutNumberIsSentToBabyInfo() {
        // The empty number is set before sign-in, so the home screen loads the watch without one.
        server.watchNumber(watchId(), "");
        HomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_fill_mobile_num).getVisibility());
        click(home.findViewById(R.id.btn_no_fill_watch_phone_num));
        assertEquals(BabyInfoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ 立即定位和位置推送

    @Test
    public void locateNowAndThePushMovesTheMarker() {
        // Goes through the login screen rather than home() so the MQTT config is stored before the
        // services start.
        HomeActivity home = homeViaLogin();
        startServices();
        TrackView view = trackView(home);
        click(home.findViewById(R.id.force_location));
        // First the locate command must reach the server, then the success toast shows the app
        // handled the result.
        JobTestSupport.idleUntil(() -> server.watchCommands(watchId()).contains("locate"), 10000);
        JobTestSupport.idleUntil(() -> home.getString(R.string.location_update_success).equals(toast()), 10000);

        // A server-side move to a new position must pull the camera there.
        server.watchMovesTo(watchId(), 39.999521, 116.332914);
        LatLng moved = gcj(39.999521, 116.332914);
        waitCameraAt(view, moved);
        assertEquals(moved.latitude, view.mAap.getCameraPosition().target.latitude, 1e-5);
    }

    @Test
    public void locationEventRedrawsAndStopsTheAnimation() {
        HomeActivity home = home();
        TrackView view = trackView(home);
        click(home.findViewById(R.id.force_location));
        // The private isLocation flag turns true while a locate request is pending.
        JobTestSupport.idleUntil(() -> Boolean.TRUE.equals(field(view, TrackView.class, "isLocation")), 10000);
        assertEquals(home.getString(R.string.start_location), toast());
        // 定位中再点：不重复请求
        click(home.findViewById(R.id.force_location));
        // A second click while pending only toasts and sends no further request.
        assertEquals(home.getString(R.string.remotecontrol_location_new_start), toast());

        // MQTTProxy 收到 mobile/{uid}/location 后所做的：写入位置，再发 MqttLocationEvent
        LitepalHelper.updateWatchUserLocation(watchId(), 116.332914, 39.999521, 2, 70);
        // The store call above takes longitude before latitude; locate type 2 and battery 70
        // reappear below as the WiFi text and 70%. Posting the event is what makes the view redraw
        // from the store.
        EventBus.getDefault().post(new MqttLocationEvent());
        JobTestSupport.idleFor(300);
        waitCameraAt(view, gcj(39.999521, 116.332914));
        // The new position ends the pending request.
        assertFalse((Boolean) field(view, TrackView.class, "isLocation"));
        assertEquals("定位方式：WiFi定位", text(home, R.id.tv_locatetype));
        assertEquals("70%", text(home, R.id.charge_num));
    }

    @Test
    public void locateOnResume() {
        HomeActivity home = home();
        // Baseline count, since home() may already have sent locate commands.
        int before = count(server.watchCommands(watchId()), "locate");
        // One pause-resume cycle must add exactly one locate command.
        mHome.pause().resume();
        JobTestSupport.idleUntil(() -> count(server.watchCommands(watchId()), "locate") == before + 1, 10000);
        assertNotNull(home);
    }

    @Test
    public void locateWithoutNetworkSaysSo() {
        HomeActivity home = home();
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = count(server.watchCommands(watchId()), "locate");
        click(home.findViewById(R.id.force_location));
        assertEquals(home.getString(R.string.getnet_and_try), toast());
        // After idling, the command count is unchanged, so no request followed the toast.
        JobTestSupport.idleFor(500);
        assertEquals(before, count(server.watchCommands(watchId()), "locate"));
    }

    /**
     * Counts exact matches only; an empty list gives 0.
     */
    private static int count(List<String> list, String item) {
        int n = 0;
        for (String s : list) {
            if (s.equals(item)) {
                n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ 打电话

    @Test
    public void callTheWatchAfterThePermission() {
        HomeActivity home = home();
        click(home.findViewById(R.id.call_baby));
        // The confirm dialog shows the watch number before the call button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13900000001", ((TextView) dialog.findViewById(R.id.number)).getText().toString());
        click(dialog.findViewById(R.id.call));
        // Without CALL_PHONE the call button only requests it, and the next started intent is not
        // a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(home).getNextStartedActivity().getAction());

        shadowOf(mApp).grantPermissions(Manifest.permission.CALL_PHONE);
        // The same dialog is clicked again after the grant; this time an ACTION_CALL to a tel: URI
        // with the watch number goes out.
        click(dialog.findViewById(R.id.call));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void watchWithoutNumberLeadsToBabyInfo() {
        // With no watch number, the call button toasts and opens the baby info screen instead.
        server.watchNumber(watchId(), "");
        HomeActivity home = home();
        click(home.findViewById(R.id.call_baby));
        assertEquals(home.getString(R.string.watch_number_is_null), toast());
        assertEquals(BabyInfoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ 我的位置

    @Test
    public void myPositionFromThePhone() {
        // The phone position is supplied through this system property. The assertions expect it
        // back unconverted as the parent marker and camera target. The finally clause clears it so
        // later tests in the same process do not see it.
        System.setProperty("amap.location", "39.95,116.30");
        try {
            HomeActivity home = home();
            TrackView view = trackView(home);
            // Fine location is granted before the menu item is clicked.
            shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            popupItem(home, R.id.tv_mylocation);
            JobTestSupport.idleUntil(() -> parentMarker(view).isVisible(), 10000);
            assertEquals(39.95, parentMarker(view).getPosition().latitude, 1e-9);
            assertEquals(116.30, parentMarker(view).getPosition().longitude, 1e-9);
            assertEquals(39.95, view.mAap.getCameraPosition().target.latitude, 1e-9);
            assertEquals(home.getString(R.string.location_success), toast());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    // ------------------------------------------------------------------ 远程监听

    @Test
    public void remoteListen() {
        HomeActivity home = home();
        popupItem(home, R.id.tv_monitor);
        // Listening goes through a confirm dialog; its positive button sends the command.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        JobTestSupport.idleUntil(() -> home.getString(R.string.text_success).equals(toast()), 10000);
        // The command text is listen: followed by the seeded account's phone number.
        assertTrue(server.watchCommands(watchId()).contains("listen:" + server.seededPhone()));
    }

    @Test
    public void listenToAnOfflineWatchIsRefused() {
        HomeActivity home = home();
        // The watch is marked offline after home() has loaded it, so the menu item refuses with a
        // toast.
        MyApp.setCurWatchOnlineStatus(false);
        popupItem(home, R.id.tv_monitor);
        assertEquals(home.getString(R.string.watch_is_offline), toast());
        // No command starting with listen may reach the server.
        for (String c : server.watchCommands(watchId())) {
            assertFalse(c.startsWith("listen"));
        }
    }

    // ------------------------------------------------------------------ 只弹提示的菜单项

    @Test
    public void popupStubsOnlyToast() {
        HomeActivity home = home();
        popupItem(home, R.id.tv_action_report);
        assertEquals("actionReport", toast());
        popupItem(home, R.id.tv_bubble_water);
        assertEquals("bubbleWater", toast());
        // Neither stub item starts a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
