/*
 * Opens each screen reached from the home map's popup menu and checks it against a fresh stub
 * server for each test: history track, route navigation, fence list and fence editor. home() signs
 * in and waits for the current watch to load. fromPopup() clicks a menu item and returns the
 * screen it started, and deeper screens are reached the same way with next(). Several checks read
 * private fields by reflection, such as track markers, route start point and move marker, and poll
 * them while the screen loads from the server. Coordinates given to the server are BD-09 and are
 * compared after the app's conversion to GCJ-02.
 */
package com.telvetec.babywatch.amap;

import static com.telvetec.babywatch.JobTestSupport.click;
import static com.telvetec.babywatch.JobTestSupport.field;
import static com.telvetec.babywatch.JobTestSupport.findTitleBar;
import static com.telvetec.babywatch.JobTestSupport.next;
import static com.telvetec.babywatch.JobTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.activity.home.historytrace.HistoryTrackActivity;
import com.telvetec.babywatch.activity.home.navi.SimpleNaviActivity;
import com.telvetec.babywatch.activity.home.navi.SimpleNaviRouteActivity;
import com.telvetec.babywatch.activity.home.safezone.EditFenceActivity;
import com.telvetec.babywatch.activity.home.safezone.FenceListActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.api.module.chat.listener.SOSClickListener;
import com.telvetec.babywatch.api.module.watch.Fence;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.tab.TabHomeFragment;
import com.telvetec.babywatch.utils.DateUtils;
import com.telvetec.babywatch.utils.MapUtils;
import com.telvetec.babywatch.utils.TTSController;
import com.telvetec.babywatch.view.SwitchButton;
import com.telvetec.babywatch.view.calendar.CalendarItemView;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * 首页弹出菜单打开的界面：历史轨迹、路线导航、安全区域列表、添加和修改安全区域。
 * 每个测试用一台新的服务器替身（种子数据：1001 是手表 5001 的管理员）。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapScreensTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void start() {
        server = JobTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    // ------------------------------------------------------------------ 帮手

    private int watchId() {
        // First watch listed by the stub server; position moves, fence commands and the SOS
        // message all use it.
        return server.watchIds().get(0);
    }

    /** 种子账号登录后打开首页，等到当前手表的信息到达 */
    private HomeActivity home() {
        JobTestSupport.signIn(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JobTestSupport.idleUntil(() -> LitepalHelper.getWatchUser() != null, 10000);
        JobTestSupport.idleFor(500);
        return home;
    }

    /** 首页标题栏菜单里的一项，返回它打开的界面 */
    private <T extends Activity> T fromPopup(HomeActivity home, int id, Class<T> screen) {
        // Picks the home tab among the attached fragments; the menu icon sits on its title bar.
        TabHomeFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHomeFragment) {
                tab = (TabHomeFragment) f;
            }
        }
        click(findTitleBar(tab.getView()).getRightLayout());
        PopupWindow pop = shadowOf(mApp).getLatestPopupWindow();
        click(pop.getContentView().findViewById(id));
        return next(home, screen);
    }

    private static void clickTitleRight(Activity a) {
        // For these screens the title bar is found in the window's decor view. Its right side
        // starts playback on the history screen and is clicked before the empty search on the
        // fence editor.
        click(findTitleBar(a.getWindow().getDecorView()).getRightLayout());
    }

    // ------------------------------------------------------------------ 历史轨迹

    @SuppressWarnings("unchecked")
    @Test
    public void historyTrackOfTheDay() {
        HomeActivity home = home();
        // Two moves today give two track points at known positions.
        server.watchMovesTo(watchId(), 39.915119, 116.403963);
        server.watchMovesTo(watchId(), 39.925119, 116.413963);
        HistoryTrackActivity screen = fromPopup(home, R.id.tv_history_track, HistoryTrackActivity.class);
        // The test holds the screen's private markers list and polls it, so it relies on the
        // screen updating this same list object.
        List<MarkerOptions> markers = (List<MarkerOptions>) field(screen, HistoryTrackActivity.class, "markers");
        // 今天的点：两次移动（首页的立即定位可能再多一个点，也在种子位置）
        JobTestSupport.idleUntil(() -> markers.size() >= 2, 10000);
        // Remembered so later reloads of today can be checked for at least the same count.
        int points = markers.size();
        LatLng first = MapUtils.bd09_To_Gcj02(new LatLng(39.915119, 116.403963, false));
        // The first marker is the first move, converted to GCJ-02, within 1e-6.
        assertEquals(first.latitude, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(first.longitude, markers.get(0).getPosition().longitude, 1e-6);

        // 前一天没有轨迹：地图清空，回放说没有轨迹
        click(screen.findViewById(R.id.tv_pre_day));
        JobTestSupport.idleUntil(() -> markers.isEmpty(), 10000);
        clickTitleRight(screen);
        // With no track loaded, the playback button only toasts.
        assertEquals(screen.getString(R.string.timehelper_track_tip_no_track), toast());

        // 日历：点标题弹出日历，点今天，取回今天的轨迹
        click(screen.mCalendarTitle.findViewById(R.id.layout_title_item));
        PopupWindow calendar = shadowOf(mApp).getLatestPopupWindow();
        // Clicking the calendar title opens a popup calendar.
        assertTrue(calendar.isShowing());
        Calendar today = Calendar.getInstance();
        // Day cells are matched on their exact midnight time, so hour, minute, second and
        // millisecond are all zeroed; 15:42:07.318 today becomes 00:00:00.000.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        click(calendarDay(calendar.getContentView(), today.getTimeInMillis()));
        JobTestSupport.idleUntil(() -> markers.size() >= points, 10000);
        // Picking a day closes the calendar and titles the screen as today.
        assertFalse(calendar.isShowing());
        assertEquals(screen.getString(R.string.today), ((TextView) screen.findViewById(R.id.item_calendar_title)).getText().toString());

        // 回到前一天再回到今天，不能再往后
        click(screen.findViewById(R.id.tv_pre_day));
        JobTestSupport.idleUntil(() -> markers.isEmpty(), 10000);
        click(screen.findViewById(R.id.tv_next_day));
        JobTestSupport.idleUntil(() -> markers.size() >= points, 10000);
        click(screen.findViewById(R.id.tv_next_day));
        // Moving past today is refused with a toast.
        assertEquals(screen.getString(R.string.It_is_the_last_day), toast());

        // 回放：标记沿轨迹走完后停下
        clickTitleRight(screen);
        // Playback creates the moving marker.
        assertNotNull(field(screen, HistoryTrackActivity.class, "mMoveMarker"));
        // 点没有标题的标记：不提示，交给地图
        assertFalse(screen.onMarkerClick((Marker) field(screen, HistoryTrackActivity.class, "mMoveMarker")));
        // Playback ends on its own once the marker has walked the track; up to 30000 is allowed.
        JobTestSupport.idleUntil(() -> !screen.isPlayingTrack, 30000);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void historyTrackOfTheDayGivenWhenOpened() {
        home();
        server.watchMovesTo(watchId(), 39.915119, 116.403963);
        server.watchMovesTo(watchId(), 39.925119, 116.413963);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday as a date string in the app's own format, passed in as the day to open.
        String day = DateUtils.dateToStr(yesterday.getTime());
        HistoryTrackActivity screen = Robolectric.buildActivity(HistoryTrackActivity.class,
                new Intent(mApp, HistoryTrackActivity.class).putExtra("intent_today_str_key", day)).setup().get();
        JobTestSupport.idleFor(1000);
        assertEquals(day, field(screen, HistoryTrackActivity.class, "curDate"));
        // Both moves happened today, so yesterday shows no markers.
        assertTrue(((List<MarkerOptions>) field(screen, HistoryTrackActivity.class, "markers")).isEmpty());
    }

    /** 排好日历，找到这一天（零点）的格子 */
    private static View calendarDay(View calendar, long midnight) {
        // Measures at exactly 1080 wide and at most 1920 tall, then lays out, so the day cells
        // exist before the search; throws an AssertionError if no cell has the given midnight.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        calendar.layout(0, 0, 1080, calendar.getMeasuredHeight());
        for (View v : JobTestSupport.allViews(calendar)) {
            if (v instanceof CalendarItemView && ((CalendarItemView) v).getCalendarItem().dateTime == midnight) {
                return v;
            }
        }
        throw new AssertionError("day not shown");
    }

    // ------------------------------------------------------------------ 路线导航

    @Test
    public void routeToTheWatchAndIntoNavigation() {
        HomeActivity home = home();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SimpleNaviRouteActivity screen = fromPopup(home, R.id.tv_route_navigation, SimpleNaviRouteActivity.class);
        // Waits until the navigation instance holds a computed path.
        JobTestSupport.idleUntil(() -> AMapNavi.getInstance(screen).getNaviPath() != null, 10000);
        List<NaviLatLng> route = AMapNavi.getInstance(screen).getNaviPath().getCoordList();
        LatLng watch = MapUtils.bd09_To_Gcj02(new LatLng(39.915119, 116.403963, false));
        // Point 0 is the route start; point 1 is the watch position after conversion, compared
        // within 1e-4.
        assertEquals(39.9087, route.get(0).getLatitude(), 1e-6);
        assertEquals(watch.latitude, route.get(1).getLatitude(), 1e-4);
        assertEquals(watch.longitude, route.get(1).getLongitude(), 1e-4);
        // The spoken text is read from the private TextToSpeech held by the speech controller.
        TextToSpeech tts = (TextToSpeech) JobTestSupport.field(TTSController.getInstance(screen), TTSController.class, "mTts");
        assertEquals("路径计算就绪", shadowOf(tts).getLastSpokenText());

        click(screen.findViewById(R.id.navi_navi));
        Intent navi = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        // ISEMULATOR must be false, and since true is the default passed, a missing extra also
        // fails; ACTIVITYINDEX must equal SIMPLEROUTENAVI.
        assertFalse(navi.getBooleanExtra(SimpleNaviRouteActivity.ISEMULATOR, true));
        assertEquals(SimpleNaviRouteActivity.SIMPLEROUTENAVI, navi.getIntExtra(SimpleNaviRouteActivity.ACTIVITYINDEX, 0));
        // Building the navigation screen from that intent checks it sets up with these extras.
        Robolectric.buildActivity(SimpleNaviActivity.class, navi).setup();

        // 步行：规划好后同样进入导航
        click(screen.findViewById(R.id.foot_navi_route));
        // After switching to walking, the same navigate button opens navigation again.
        click(screen.findViewById(R.id.navi_navi));
        assertEquals(SimpleNaviActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routeAsksForTheFixAgainAfterAPause() {
        home();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Driven step by step rather than through setup(), so the screen can be paused straight
        // after resume.
        ActivityController<SimpleNaviRouteActivity> route = Robolectric.buildActivity(SimpleNaviRouteActivity.class).create().start().resume();
        // 第一次定位还没到就切到后台，回来后再定位、规划路线
        route.pause();
        JobTestSupport.idleFor(500);
        // Paused before its first position arrived, the screen still has no start point.
        assertNull(field(route.get(), SimpleNaviRouteActivity.class, "startPoint"));
        route.resume();
        // After resuming, the screen asks for a position again and the start point arrives.
        JobTestSupport.idleUntil(() -> field(route.get(), SimpleNaviRouteActivity.class, "startPoint") != null, 10000);
    }

    @Test
    public void routeToAnSosSpotFromTheChatCard() {
        HomeActivity home = home();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The message content carries the SOS position as JSON latitude and longitude.
        ChatMsg sos = new ChatMsg("g" + watchId(), watchId(), 1, "1", "小明", "", watchId(), "小明", 0,
                "{\"lat\":39.999521,\"lng\":116.332914}", 8, "", "", -1, "2026-01-01 00:00:00", -1, "");
        // The listener is invoked directly with a null view.
        new SOSClickListener(home, sos).onClick(null);
        SimpleNaviRouteActivity screen = next(home, SimpleNaviRouteActivity.class);
        // The latitude check skips any path still ending near the watch and waits for one ending
        // near the SOS position.
        JobTestSupport.idleUntil(() -> AMapNavi.getInstance(screen).getNaviPath() != null
                && AMapNavi.getInstance(screen).getNaviPath().getCoordList().get(1).getLatitude() > 39.99, 10000);
        LatLng spot = MapUtils.bd09_To_Gcj02(new LatLng(39.999521, 116.332914, false));
        assertEquals(spot.longitude, AMapNavi.getInstance(screen).getNaviPath().getCoordList().get(1).getLongitude(), 1e-4);
    }

    // ------------------------------------------------------------------ 安全区域列表

    @Test
    public void fenceListSwitchAndDelete() {
        HomeActivity home = home();
        FenceListActivity list = fromPopup(home, R.id.tv_fence, FenceListActivity.class);
        SwitchButton toggle = list.findViewById(R.id.tooggle);
        ListView fences = list.findViewById(R.id.lv_fences);
        // The toggle turning on shows the fence list has loaded.
        JobTestSupport.idleUntil(toggle::isChecked, 10000);
        // Two seeded fences, the first named 家.
        assertEquals(2, fences.getAdapter().getCount());
        assertEquals("家", ((Fence) fences.getAdapter().getItem(0)).getName());

        // 关闭开关：服务器关掉围栏，添加被拒
        click(toggle);
        // Turning the toggle off sends config:fences to the watch.
        JobTestSupport.idleUntil(() -> server.watchCommands(watchId()).contains("config:fences"), 10000);
        JobTestSupport.idleFor(300);
        click(list.findViewById(R.id.iv_addmore));
        // With fences switched off, adding is refused with a toast.
        assertEquals(list.getString(R.string.fence_function_is_close), toast());
        click(toggle);
        // Switched back on so adding works again.
        JobTestSupport.idleFor(1000);

        // 添加一个，再长按删除
        ApiHelper.addFence("公园", "116.40", "39.91", "800", "公园路1号", null);
        // A fence added through the API appears as a third row.
        JobTestSupport.idleUntil(() -> fences.getAdapter().getCount() == 3, 10000);
        // Long-clicks row 2, the added fence, then confirms the delete dialog.
        fences.getOnItemLongClickListener().onItemLongClick(fences, null, 2, 2);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        JobTestSupport.idleUntil(() -> fences.getAdapter().getCount() == 2, 10000);
        // The local fence store is empty afterwards, while the list still shows the two seeded
        // rows.
        assertTrue(LitepalHelper.getAllFences().isEmpty());
    }

    // ------------------------------------------------------------------ 添加和修改安全区域

    @Test
    public void addAFenceFoundBySearch() {
        HomeActivity home = home();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FenceListActivity list = fromPopup(home, R.id.tv_fence, FenceListActivity.class);
        SwitchButton toggle = list.findViewById(R.id.tooggle);
        JobTestSupport.idleUntil(toggle::isChecked, 10000);
        click(list.findViewById(R.id.iv_addmore));
        EditFenceActivity edit = next(list, EditFenceActivity.class);
        // The editor is ready once it has both a current marker and a city.
        JobTestSupport.idleUntil(() -> edit.curMarker != null && edit.city != null, 10000);

        // 空关键字
        clickTitleRight(edit);
        // Submitting an empty keyword only toasts.
        edit.searchTxt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(edit.getString(R.string.safezone_search_error_keyword_is_null), toast());

        // 搜索并选中第一个结果
        edit.searchTxt.setText("图书馆");
        ListView results = edit.findViewById(R.id.search_list);
        // Setting the text alone starts the search; the wait ends when the result list is visible
        // and non-empty.
        JobTestSupport.idleUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 0, 10000);
        shadowOf(results).performItemClick(0);
        // Picking a result moves the fence centre to that result's latitude.
        assertEquals(edit.searchAddresses.get(0).getLat(), edit.mLatLng.latitude, 1e-9);

        ((SeekBar) edit.findViewById(R.id.seekbar)).setProgress(10);
        // Progress 10 gives radius 1500 here and progress 20 gives 2500 in the next test, which
        // fits 500 + 100 × progress.
        assertEquals(1500, edit.radius);
        ((EditText) edit.findViewById(R.id.et_fence_name)).setText("图书馆");
        click(edit.findViewById(R.id.bt_save_safe_zone));
        JobTestSupport.idleUntil(edit::isFinishing, 10000);
        ListView fences = list.findViewById(R.id.lv_fences);
        // The saved fence is the third row, after the two seeded ones.
        JobTestSupport.idleUntil(() -> fences.getAdapter().getCount() == 3, 10000);
        Fence saved = (Fence) fences.getAdapter().getItem(2);
        assertEquals("图书馆", saved.getName());
        assertEquals(1500, saved.getDistance());
        assertEquals(edit.mLatLng.latitude, saved.getLat(), 1e-6);
    }

    @Test
    public void editAFenceAndTheFiveFenceLimit() {
        HomeActivity home = home();
        for (int i = 1; i <= 5; i++) {
            // Five fences are added through the API before the list opens; the latitudes 39.91 to
            // 39.95 are built by string concatenation.
            ApiHelper.addFence("区域" + i, "116.40", "39.9" + i, "500", "地址" + i, null);
        }
        FenceListActivity list = fromPopup(home, R.id.tv_fence, FenceListActivity.class);
        ListView fences = list.findViewById(R.id.lv_fences);
        // Seven rows: the two seeded fences plus the five added.
        JobTestSupport.idleUntil(() -> fences.getAdapter().getCount() == 7
                && ((SwitchButton) list.findViewById(R.id.tooggle)).isChecked(), 10000);
        click(list.findViewById(R.id.iv_addmore));
        // With five added, the add button refuses with a toast.
        assertEquals(list.getString(R.string.electronic_fence_up_to_5), toast());

        // 修改第一个：已有 5 个也能改，新半径存到服务器，列表跟着更新
        String picked = ((Fence) fences.getAdapter().getItem(2)).getName();
        // Row 2 is the first added fence; its name must fill the editor.
        shadowOf(fences).performItemClick(2);
        EditFenceActivity edit = next(list, EditFenceActivity.class);
        assertEquals(picked, ((TextView) edit.findViewById(R.id.et_fence_name)).getText().toString());
        ((SeekBar) edit.findViewById(R.id.seekbar)).setProgress(20);
        // Saves with progress 20, which is radius 2500.
        click(edit.findViewById(R.id.bt_save_safe_zone));
        JobTestSupport.idleUntil(edit::isFinishing, 10000);
        // Polls the local store until the picked fence carries radius 2500.
        JobTestSupport.idleUntil(() -> {
            for (Fence f : LitepalHelper.getAllFences()) {
                if (picked.equals(f.getName()) && f.getDistance() == 2500) {
                    return true;
                }
            }
            return false;
        }, 10000);
        // Editing adds no fence: the store still holds five.
        assertEquals(5, LitepalHelper.getAllFences().size());
    }
}
