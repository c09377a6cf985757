/*
 * Drives the app under Robolectric by draining the intents the shadow application records and
 * building each one. follow keeps building started screens and, through startServices, started
 * services; mServices holds every built service, so the finally block destroys them and stops the
 * server even when a step throws. The login branch runs only when the phone property is set, and
 * each click is followed by follow so the next screen is built before the next lookup.
 */
package com.telvetec.babywatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/**
 * 启动示例（不在普通测试里跑）：mvn -B test -Dtest=StartApp [-Dphone=13800000001 -Dpassword=123456]
 * Robolectric 代替 Android 做宿主：启动服务器替身，按清单的启动 intent 打开启动页，
 * 建出应用启动的每个界面和服务，打印到达的界面（类名和可见文字），并把它存成 target/start-*.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The Robolectric application whose records of started activities and services drive follow
     * and startServices.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name; insertion order makes teardown destroy services in the order
     * they were started.
     */
    private final Map<String, ServiceController<?>> mServices = new LinkedHashMap<>();

    @Test
    public void start() throws Exception {
        StubServer server = JobTestSupport.startServer();
        // Every media source reports a 1000 ms duration and prepares with no delay, so any audio
        // the app plays during the run can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            Intent launcher = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
            // setup runs create, start and resume and makes the window visible, so the launcher
            // screen is laid out before follow waits on it.
            Activity screen = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
            screen = follow(screen);
            String phone = System.getProperty("phone");
            if (phone != null) {
                // 用应用自己的登录页登录：微信登录页 → 手机号登录 → 登录
                screen.findViewById(R.id.iv_phone_login).performClick();
                screen = follow(screen);
                ((TextView) screen.findViewById(R.id.et_mobile)).setText(phone);
                ((TextView) screen.findViewById(R.id.et_psd)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.btn_login).performClick();
                screen = follow(screen);
            }
            // Gives replies two more seconds on the main looper before the screen is captured.
            JobTestSupport.idleFor(2000);
            show(screen);
        } finally {
            for (ServiceController<?> service : mServices.values()) {
                service.destroy();
            }
            server.stop();
        }
    }

    /** 宿主的活：建出应用启动的界面（有限跳数）和服务，返回最后到达的界面 */
    private Activity follow(Activity screen) throws Exception {
        // At most 5 further screens are built, which bounds a run where screens keep starting each
        // other.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            // Each hop polls every 100 ms for up to 6 s; if a screen starts the next one after 3
            // s, about 30 polls pass before it is built, and services started meanwhile are built
            // on each poll.
            for (long end = System.currentTimeMillis() + 6000; next == null && System.currentTimeMillis() < end; ) {
                JobTestSupport.idleFor(100);
                startServices();
                next = shadowOf(mApp).getNextStartedActivity();
                // An intent without a component, such as an implicit one, names no class to build,
                // so it is skipped.
                if (next != null && next.getComponent() == null) {
                    next = null;
                }
            }
            if (next == null) {
                // No screen started within the wait, so the current one is the final screen.
                break;
            }
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        // Catches services that the last screen started after the loop ended.
        startServices();
        return screen;
    }

    private void startServices() throws Exception {
        // 已在运行的服务不再新建（绑定它的请求也记在这里）
        for (Intent s; (s = shadowOf(mApp).getNextStartedService()) != null; ) {
            String name = s.getComponent().getClassName();
            // A second start of a running service is dropped rather than built again.
            if (!mServices.containsKey(name)) {
                System.out.println("service: " + name);
                // create and then startCommand with flags 0 and start id 0, as a host delivers a
                // first start.
                mServices.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), s)
                        .create().startCommand(0, 0));
            }
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** 打印界面和可见文字，存一张 PNG */
    private void show(Activity screen) throws Exception {
        System.out.println("screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        // The qualifiers give a 360×640 dp screen at xhdpi (2×), so the bitmap is about 720×1280
        // px; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the simple class name means a rerun
        // overwrites the file for the same screen.
        File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // ViewPager 里屏幕外的页面不算可见
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
