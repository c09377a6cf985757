package com.telvetec.babywatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.Config;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.view.TitleBarView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.StubServer;

/**
 * Shared by the job tests: the server stand-in on loopback, the app pointed at it through its own
 * setting, waiting for replies on Robolectric's paused main looper, and signing in as the app does.
 */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    /** Starts the server stand-in and points Config.USER_API_URL at it; stop it in @AfterClass. */
    public static StubServer startServer() {
        StubServer server = new StubServer().start();
        Config.USER_API_URL = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after the time given. */
    public static void idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, then runs what the click queued (ButterKnife's double-click guard resets there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's title bar under this view, or null. */
    public static TitleBarView findTitleBar(View root) {
        for (View v : allViews(root)) {
            if (v instanceof TitleBarView) {
                return (TitleBarView) v;
            }
        }
        return null;
    }

    /**
     * The host's part: builds the services the app started, hands a service bound by another its
     * binder, then starts them. Destroy the returned controllers after the test.
     */
    public static List<ServiceController<? extends Service>> startServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<ServiceController<? extends Service>> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> c = Robolectric.buildService(cls, i).create();
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), c.get().onBind(i));
                started.add(c);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        for (ServiceController<? extends Service> c : started) {
            c.startCommand(0, 0);
        }
        return started;
    }

    /**
     * ButterKnife's double-click guard is reset by a message on the main looper; a message dropped
     * when the former test ended leaves it shut, so a test that clicks reopens it first.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Sends a request straight to the server stand-in (as another phone would) and returns its reply. */
    public static JsonObject serverCall(Request.Builder request, String token) {
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The view and all views under it. */
    public static List<View> allViews(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Runs the main looper for the time given (replies that may or may not come). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Signs in through ApiHelper.login as the login screen does, and waits for the stored session. */
    public static void signIn(StubServer server) {
        // in UserApi.login's order: country code, phone, password
        ApiHelper.login("+" + server.seededCountryCode(), server.seededPhone(), server.seededPassword(), null);
        idleUntil(() -> LitepalHelper.getTokenRaw() != null, 10000);
    }
}
