/*
 * Launches the app the way a device would, through the launcher intent the package manager
 * reports, and checks where it routes. Both tests share one StubServer through the class-level
 * hooks. launch() resolves the launcher component by class name, runs it through its full startup
 * lifecycle, then idles so any activity or service started asynchronously is recorded. The first
 * test leaves no session and expects the WeChat login landing with no service; the second signs in
 * first and expects the home tabs plus two started services.
 */
package com.telvetec.babywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.activity.WXLoginActivity;
import com.telvetec.babywatch.mqtt.MqttService;
import com.telvetec.babywatch.mqtt.RemoteService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * 启动：按清单的启动 intent 打开启动页（HomeActivity），没有登录用户时转到微信登录页，
 * 已登录时停在首页的四个 tab，并启动 MQTT 服务
 */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** 清单里 MAIN/LAUNCHER 的界面，按它的 intent 打开 */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("manifest has a launcher activity", launcher);
        // The launcher component is known only by class name, so it is loaded reflectively and
        // narrowed to Activity; a non-Activity class fails here with ClassCastException.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Gives posted work half a second, so a redirect or service start triggered after setup is
        // recorded before the caller inspects the queues.
        JobTestSupport.idleFor(500);
        return activity;
    }

    @Test
    public void freshStartReachesWeChatLogin() throws Exception {
        Activity launched = launch();

        // Reads the launched activity's own queue, so only a start made by that screen is checked.
        Intent next = shadowOf(launched).getNextStartedActivity();
        assertNotNull("a fresh start opens the login landing", next);
        assertEquals(WXLoginActivity.class.getName(), next.getComponent().getClassName());
        // 没有用户时不连 MQTT
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void storedSessionReachesHomeAndStartsMqtt() throws Exception {
        JobTestSupport.signIn(server);

        Activity launched = launch();

        assertTrue(launched instanceof HomeActivity);
        Intent next = shadowOf(launched).getNextStartedActivity();
        // next may be null, when nothing was started, or another screen; only the login landing
        // counts as a failure.
        assertTrue("a stored session stays on the home screen",
                next == null || !WXLoginActivity.class.getName().equals(next.getComponent().getClassName()));
        // 四个 tab：底部栏四项，ViewPager 四页
        ViewGroup tabs = launched.findViewById(android.R.id.tabs);
        String[] titles = {"关爱", "互动", "成长", "我的"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        ViewPager pager = launched.findViewById(android.R.id.tabcontent);
        // The pager must hold four pages, matching the four tab titles counted above.
        assertEquals(4, pager.getAdapter().getCount());
        // 首页启动 MQTT 长连接服务和保活的远程服务
        Application app = RuntimeEnvironment.getApplication();
        // Started services are dequeued in start order, so this expects MqttService to be
        // requested before RemoteService; if the order changed, both class-name checks would fail.
        Intent mqtt = shadowOf(app).getNextStartedService();
        Intent remote = shadowOf(app).getNextStartedService();
        assertNotNull("the home screen asks for the MQTT service", mqtt);
        assertEquals(MqttService.class.getName(), mqtt.getComponent().getClassName());
        assertNotNull(remote);
        assertEquals(RemoteService.class.getName(), remote.getComponent().getClassName());
    }
}
