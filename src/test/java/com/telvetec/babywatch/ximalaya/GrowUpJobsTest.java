/*
 * Drives the grow-up tab of the home screen end to end under Robolectric, against a stub server
 * started once for the class. Tests sign in, open the tab and follow banner, tag, column, search
 * and album clicks into album list, detail and player activities. The player is checked through
 * play, pause, seek, next, play modes, phone calls, chat voice and navigation. Each test must
 * first call openGrowUpTab, directly or through playFirstTrackOfRecommendedAlbum, because later
 * helpers read mHome and mTab. Clicks only record launch intents: nextStarted fetches each one and
 * build creates the activity. Playback time moves only when idleSeconds advances the main looper,
 * and progress reads it back from the m:ss label.
 */
package com.telvetec.babywatch.ximalaya;

import static com.telvetec.babywatch.JobTestSupport.findTitleBar;
import static com.telvetec.babywatch.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.activity.home.navi.SimpleNaviRouteActivity;
import com.telvetec.babywatch.api.module.chat.ChatMsg;
import com.telvetec.babywatch.chat.VoicePlayClickListener;
import com.telvetec.babywatch.tab.TabGrowUpFragment;
import com.telvetec.babywatch.tab.TabHomeFragment;
import com.telvetec.babywatch.ximalaya.activity.AlbumDetailActivity;
import com.telvetec.babywatch.ximalaya.activity.AlbumListActivity;
import com.telvetec.babywatch.ximalaya.activity.PlayActivity;
import com.telvetec.babywatch.ximalaya.activity.SearchActivity;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * 成长页：从首页的成长tab出发，对着喜马拉雅替身的目录走一遍。
 */
@RunWith(RobolectricTestRunner.class)
public class GrowUpJobsTest {

    /** 替身目录里每首的音频都当作 100 秒 */
    private static final int TRACK_MS = 100000;

    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer.
     */
    private static StubServer server;

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Both fields stay null until openGrowUpTab sets them, and they are replaced on each call.
     */
    private HomeActivity mHome;
    private TabGrowUpFragment mTab;

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Robolectric 的 MediaPlayer 不解码音频：每首都当作 100 秒能播的音频
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // With no current track the play bar must be hidden, and the first banner test asserts
        // exactly that.
        MyApp.setCurPlayTrack(null);
        // Removing the saved mode makes the player start from its default, so in the player test
        // the first mode click yields 1.
        MyApp.getPreferences().edit().remove(PlayActivity.PLAY_MODE).apply();
    }

    @Test
    public void tabShowsBannerTagsAndRecommendedAlbums() {
        openGrowUpTab();
        AdapterView<?> tags = mTab.getView().findViewById(R.id.hlv_tags);
        // The stub catalog gives six tags and seven recommended albums.
        assertEquals(6, tags.getAdapter().getCount());
        assertEquals("儿歌大全", ((Tag) tags.getAdapter().getItem(0)).getTagName());
        AdapterView<?> albums = mTab.getView().findViewById(R.id.gv);
        assertEquals(7, albums.getAdapter().getCount());
        assertEquals("睡前故事100篇", ((Album) albums.getAdapter().getItem(0)).getAlbumTitle());
        // 无播放曲目时不显示播放条
        assertEquals(View.GONE, mTab.getView().findViewById(R.id.play_bar).getVisibility());

        // 第一张广告是专辑：先取专辑，再进专辑详情
        ViewGroup banner = mTab.getView().findViewById(R.id.banner);
        // The tab's first banner page holds an album; its id must arrive in the detail intent.
        banner.getChildAt(0).performClick();
        Intent detail = nextStarted(AlbumDetailActivity.class);
        assertEquals(1002, ((Album) detail.getParcelableExtra("album")).getId());

        mTab.getView().findViewById(R.id.tv_more).performClick();
        AlbumListActivity list = build(AlbumListActivity.class, nextStarted(AlbumListActivity.class));
        ListView lv = list.findViewById(R.id.lv_album);
        // The list loads asynchronously, so the test polls for the adapter rather than reading it
        // right away.
        JobTestSupport.idleUntil(() -> lv.getAdapter() != null, 5000);
        assertEquals(7, lv.getAdapter().getCount());
    }

    @Test
    public void albumListByTagBannerAndColumnThenAlbumDetailWithTracks() {
        openGrowUpTab();
        // 标签“爱听故事”
        AdapterView<?> tags = mTab.getView().findViewById(R.id.hlv_tags);
        // Position 1 is the second tag; its list holds two albums.
        tags.performItemClick(tags.getChildAt(1), 1, 1);
        AlbumListActivity byTag = build(AlbumListActivity.class, nextStarted(AlbumListActivity.class));
        assertEquals(2, albumTitles(byTag).length);
        assertEquals("睡前故事100篇", albumTitles(byTag)[0]);
        assertEquals("安徒生童话", albumTitles(byTag)[1]);

        // 专辑详情：简介和第一页节目
        ListView lv = byTag.findViewById(R.id.lv_album);
        // Row 1 is the second album of the tag list; its detail header and the track rows must
        // both show four tracks.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AlbumDetailActivity detail = build(AlbumDetailActivity.class, nextStarted(AlbumDetailActivity.class));
        ListView tracks = detail.findViewById(R.id.lv_track);
        JobTestSupport.idleUntil(() -> tracks.getAdapter() != null, 5000);
        assertEquals("安徒生童话", ((TextView) detail.findViewById(R.id.album_title)).getText().toString());
        assertEquals("节目(4)", ((TextView) detail.findViewById(R.id.tracks)).getText().toString());
        assertEquals(4, tracks.getAdapter().getCount());
        // The wait dialog must be closed once the tracks arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 广告轮播到第三张（主播的专辑）和第四张（听单）
        ViewGroup banner = mTab.getView().findViewById(R.id.banner);
        // The test relies on each 5 seconds moving the banner one page: 10 s goes from page one to
        // page three, and 5 s more reaches page four. Child 0 is clicked each time as the page now
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        banner.getChildAt(0).performClick();
        AlbumListActivity byAnnouncer = build(AlbumListActivity.class, nextStarted(AlbumListActivity.class));
        assertEquals(2, albumTitles(byAnnouncer).length);
        assertEquals("三字经启蒙", albumTitles(byAnnouncer)[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        banner.getChildAt(0).performClick();
        AlbumListActivity byColumn = build(AlbumListActivity.class, nextStarted(AlbumListActivity.class));
        assertEquals(3, albumTitles(byColumn).length);
        assertEquals("安徒生童话", albumTitles(byColumn)[0]);
    }

    @Test
    public void playerPlaysPausesSeeksGoesNextAndKeepsItsMode() throws Exception {
        // Recommended album 0 starts with 龟兔赛跑.
        PlayActivity play = playFirstTrackOfRecommendedAlbum(0);
        assertEquals("龟兔赛跑", text(play, R.id.tv_track_title));
        SeekBar seekBar = play.findViewById(R.id.seekbar);
        int start = progress(play);
        idleSeconds(3);
        // The seek bar works in milliseconds, 100000 for a full track, while progress() returns
        // seconds.
        assertEquals(TRACK_MS, seekBar.getMax());
        // 后台线程偶尔把模拟时钟多推几百毫秒，所以只要求至少走了这么多
        assertTrue(progress(play) >= start + 3);
        // 成长页的播放条跟着播放状态
        assertEquals(View.VISIBLE, mTab.getView().findViewById(R.id.play_bar).getVisibility());
        // On the tab, iv_play is invisible while playing and visible while paused.
        assertEquals(View.INVISIBLE, mTab.getView().findViewById(R.id.iv_play).getVisibility());

        // Clicking track_play toggles between pause and play; idling one second first lets the
        // pause settle before the sample is taken.
        play.findViewById(R.id.track_play).performClick();
        idleSeconds(1);
        int paused = progress(play);
        idleSeconds(3);
        assertEquals(paused, progress(play));
        assertEquals(View.VISIBLE, mTab.getView().findViewById(R.id.iv_play).getVisibility());
        play.findViewById(R.id.track_play).performClick();
        idleSeconds(2);
        assertTrue(progress(play) > paused);

        // 拖动进度条，松手时跳过去
        seekBar.setProgress(60000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idleSeconds(1);
        assertTrue(progress(play) >= 60 && progress(play) <= 62);

        // Next moves from the first track of album 0 to its second track, id 100202.
        play.findViewById(R.id.track_next).performClick();
        idleSeconds(1);
        assertEquals("小马过河", text(play, R.id.tv_track_title));
        assertEquals(100202, MyApp.getCurPlayTrack().getDataId());

        // 单曲循环：播完重播同一首
        play.findViewById(R.id.iv_play_mode).performClick();
        assertEquals(1, MyApp.getPreferences().getInt(PlayActivity.PLAY_MODE, 0));
        idleSeconds(101);
        assertEquals("小马过河", text(play, R.id.tv_track_title));
        assertTrue(progress(play) < 20);

        // 顺序播放：播完接下一首
        play.findViewById(R.id.iv_play_mode).performClick();
        play.findViewById(R.id.iv_play_mode).performClick();
        // A default of -1 makes a missing preference fail instead of passing as 0.
        assertEquals(0, MyApp.getPreferences().getInt(PlayActivity.PLAY_MODE, -1));
        idleSeconds(101);
        assertEquals("狼来了", text(play, R.id.tv_track_title));

        // 返回键：播放页是自己任务的根，连同播放一起退到后面
        ActivityInfo info = play.getPackageManager().getActivityInfo(play.getComponentName(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertFalse(play.getPackageName().equals(info.taskAffinity));
        play.onBackPressed();
        assertTrue(shadowOf(play).isTaskMovedToBack());
        assertFalse(play.isFinishing());
    }

    @Test
    public void phoneCallPausesPlaybackAndHangUpResumes() {
        PlayActivity play = playFirstTrackOfRecommendedAlbum(1);
        int start = progress(play);
        idleSeconds(2);
        assertTrue(progress(play) >= start + 2);

        // 来电：暂停，成长页的播放条显示暂停
        TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing must pause playback; setting the call state back to idle must resume it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleSeconds(1);
        int paused = progress(play);
        idleSeconds(3);
        assertEquals(paused, progress(play));
        assertEquals(View.VISIBLE, mTab.getView().findViewById(R.id.iv_play).getVisibility());

        // 挂断：接着播
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idleSeconds(3);
        assertTrue(progress(play) >= paused + 2);
        assertEquals(View.INVISIBLE, mTab.getView().findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void chatVoiceAndNavigationPausePlayback() {
        PlayActivity play = playFirstTrackOfRecommendedAlbum(2);
        idleSeconds(2);

        // 点一条收到的语音：暂停；再点一下停掉语音：接着播
        ChatMsg voice = new ChatMsg("g5001", 5001, 1, "1", "小明", "", 5001, "小明", 0, "", 2, "",
                server.baseUrl() + "/voice/hello.amr", 3, "2026-01-01 00:00:00", -1, "");
        ImageView bubble = new ImageView(mHome);
        VoicePlayClickListener voiceClick = new VoicePlayClickListener(mHome, voice, bubble, VoicePlayClickListener.RECEIVE);
        // The first click starts the voice clip, which pauses the player; the second click, run
        // inside the helper, stops the clip.
        voiceClick.onClick(bubble);
        assertPausedThenResumedBy(play, () -> voiceClick.onClick(bubble));

        // 路线导航页在前台：暂停；关掉它：接着播
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((ViewGroup) mHome.findViewById(android.R.id.tabs)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : mHome.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabHomeFragment) {
                // The right side of the home tab's title bar opens a popup holding the route
                // navigation entry.
                findTitleBar(f.getView()).getRightLayout().performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.tv_route_navigation).performClick();
        ActivityController<SimpleNaviRouteActivity> route =
                Robolectric.buildActivity(SimpleNaviRouteActivity.class, nextStarted(SimpleNaviRouteActivity.class)).setup();
        assertPausedThenResumedBy(play, () -> route.pause().stop().destroy());
    }

    /** 播放已停在原处，成长页显示暂停；做完 resume 后又往前走 */
    private void assertPausedThenResumedBy(PlayActivity play, Runnable resume) {
        // Waiting one second first lets the pause take effect; the 3 s check then allows up to a
        // second of lag on resume.
        idleSeconds(1);
        int paused = progress(play);
        idleSeconds(3);
        assertEquals(paused, progress(play));
        assertEquals(View.VISIBLE, mTab.getView().findViewById(R.id.iv_play).getVisibility());
        resume.run();
        idleSeconds(3);
        assertTrue(progress(play) >= paused + 2);
        assertEquals(View.INVISIBLE, mTab.getView().findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void albumWhoseTracksFailToLoadKeepsTheWaitDialog() {
        openGrowUpTab();
        // 目录里没有的专辑：取节目失败
        Album gone = new Gson().fromJson("{\"id\":9999,\"albumTitle\":\"已下架\"}", Album.class);
        Intent intent = new Intent(mApp, AlbumDetailActivity.class).putExtra("album", gone);
        AlbumDetailActivity detail = build(AlbumDetailActivity.class, intent);
        // A fixed wait is used because no change is expected: the adapter stays null and the wait
        // dialog stays open.
        JobTestSupport.idleFor(500);
        assertEquals("已下架", text(detail, R.id.album_title));
        assertNull(((ListView) detail.findViewById(R.id.lv_track)).getAdapter());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchByKeywordWithEmptyKeywordAndEmptyResult() {
        openGrowUpTab();
        findTitleBar(mTab.getView()).getRightLayout().performClick();
        SearchActivity search = build(SearchActivity.class, nextStarted(SearchActivity.class));
        EditText keyword = search.findViewById(R.id.et_search);
        ListView lv = search.findViewById(R.id.lv_album);

        // 空关键字：提示，不发请求
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        keyword.setText("故事");
        search.findViewById(R.id.btn_search).performClick();
        JobTestSupport.idleUntil(() -> lv.getAdapter() != null, 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String[] titles = albumTitles(search);
        assertEquals(3, titles.length);
        assertEquals("睡前故事100篇", titles[0]);
        // The first search hit is the same album 1002 reached through the first banner.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent detail = nextStarted(AlbumDetailActivity.class);
        assertEquals(1002, ((Album) detail.getParcelableExtra("album")).getId());

        // 没有结果：列表清空，等待框关掉
        keyword.setText("恐龙");
        search.findViewById(R.id.btn_search).performClick();
        JobTestSupport.idleUntil(() -> lv.getAdapter().getCount() == 0, 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ 走到各页面

    /** 登录后打开首页，点底部的“成长”tab，等推荐内容回来 */
    private void openGrowUpTab() {
        // Sign-in must happen before HomeActivity is built.
        JobTestSupport.signIn(server);
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = mHome.findViewById(android.R.id.tabs);
        // Tab index 2 is the grow-up tab; idling lets the fragment switch commit before the
        // fragments are searched.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : mHome.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabGrowUpFragment) {
                mTab = (TabGrowUpFragment) f;
            }
        }
        assertNotNull(mTab);
        assertTrue(mTab.isVisible());
        AdapterView<?> albums = mTab.getView().findViewById(R.id.gv);
        AdapterView<?> tags = mTab.getView().findViewById(R.id.hlv_tags);
        // Both the album grid and the tag strip load asynchronously, and the tests need both.
        JobTestSupport.idleUntil(() -> albums.getAdapter() != null && tags.getAdapter() != null, 5000);
        // Starts recorded while home was set up are dropped, so nextStarted sees only those caused
        // by the test's own clicks.
        shadowOf(mApp).clearNextStartedActivities();
    }

    /** 成长页 → 第 n 个推荐专辑 → 第一首 → 播放页 */
    private PlayActivity playFirstTrackOfRecommendedAlbum(int n) {
        openGrowUpTab();
        AdapterView<?> albums = mTab.getView().findViewById(R.id.gv);
        albums.performItemClick(albums.getChildAt(n), n, n);
        AlbumDetailActivity detail = build(AlbumDetailActivity.class, nextStarted(AlbumDetailActivity.class));
        ListView tracks = detail.findViewById(R.id.lv_track);
        JobTestSupport.idleUntil(() -> tracks.getAdapter() != null, 5000);
        tracks.performItemClick(tracks.getChildAt(0), 0, 0);
        PlayActivity play = build(PlayActivity.class, nextStarted(PlayActivity.class));
        // Idling once more lets playback start before the player is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    /**
     * Polls for up to 5 s of wall time in 20 ms idle steps, because launches can follow network
     * responses from background threads. It fails when nothing starts or the wrong activity
     * starts.
     */
    private Intent nextStarted(Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            JobTestSupport.idleFor(20);
            next = shadowOf(mApp).getNextStartedActivity();
        }
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the returned activity is in the foreground.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 等专辑列表回来，返回专辑标题 */
    private static String[] albumTitles(Activity activity) {
        ListView lv = activity.findViewById(R.id.lv_album);
        JobTestSupport.idleUntil(() -> lv.getAdapter() != null, 5000);
        // Called after the wait above, so the adapter's count is the final number of albums.
        String[] titles = new String[lv.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((Album) lv.getAdapter().getItem(i)).getAlbumTitle();
        }
        return titles;
    }

    /** 播放页显示的进度（秒） */
    private static int progress(Activity play) {
        // Parses the "m:ss" label into seconds, for example "1:05" gives 65.
        String[] mmss = text(play, R.id.play_progress).split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /** 播放按秒走：让主线程的时钟往前走 */
    private static void idleSeconds(int seconds) {
        // Advances the main looper's simulated clock in one-second steps, running the tasks due in
        // each step before the next.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

}
